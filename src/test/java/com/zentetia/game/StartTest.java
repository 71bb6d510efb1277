/*
 * Follows the app's start: MyboApplication's SDK init and its extra pay callback, SplashActivity's
 * timer and the cases where it closes at once, what a full GameActivity setup registers and logs,
 * and a GameActivity created after a destroy. The timed tests sleep in real time and then idle the
 * main looper so that the tasks posted by the timers run.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.zentetia.network.PSNetwork;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** The app's start: MyboApplication, the splash, the game screen and the multidex screen. */
public class StartTest extends AppTest {

    /**
     * Builds a result with code 0 and an empty message, with only the order fields that BdSdk
     * keeps.
     */
    private static RocketPayResult order(String orderId, String productId) {
        RocketPayResult result = new RocketPayResult(0, "");
        result.gameOrderId = orderId;
        result.gameProductId = productId;
        return result;
    }

    @Test
    public void applicationInitsSdkAndKeepsExtraOrders() throws Exception {
        // The application was already created by Robolectric before the test, so its init has run.
        assertTrue(MyboApplication.isInit);
        assertEquals(MyboApplication.did, GameVersion.getInstance().getDeviceId());

        // Both successes are appended in order. Entries are read from the end because earlier
        // tests may have added more.
        Rocket.getInstance().extraPayCallback.onSuccess(order("o1", "p1"));
        Rocket.getInstance().extraPayCallback.onSuccess(order("o2", "p2"));
        JSONArray orders = new JSONArray(BdSdk.getPayFinishArr());
        JSONObject last = orders.getJSONObject(orders.length() - 1);
        assertEquals("o1", orders.getJSONObject(orders.length() - 2).getString("orderId"));
        assertEquals("o2", last.getString("orderId"));
        assertEquals("p2", last.getString("productId"));
    }

    /** A splash set up well within its timer's second, whatever the first setup costs. */
    private static ActivityController<SplashActivity> timedSplash() {
        // A splash that is not the task root closes in onCreate and starts no timer; it loads the
        // classes first.
        ActivityController<SplashActivity> warmUp = Robolectric.buildActivity(SplashActivity.class);
        // A splash that is not the task root finishes in onCreate, so this setup only loads
        // classes, and the timed splash's setup stays well inside its one-second timer.
        shadowOf(warmUp.get()).setIsTaskRoot(false);
        warmUp.setup();
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void splashOpensGameAfterItsTimer() throws Exception {
        ActivityController<SplashActivity> splash = timedSplash();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());
        // A real 1.5 s sleep passes the one-second timer, and idle then runs what it posted to the
        // main looper.
        Thread.sleep(1500);
        idle();
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void pausedSplashOpensGameOnResume() throws Exception {
        // The splash is paused before its timer fires; after the timer, nothing has started until
        // resume opens GameActivity.
        ActivityController<SplashActivity> splash = timedSplash().pause();
        Thread.sleep(1500);
        idle();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.resume();
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondSplashCloses() {
        ActivityController<SplashActivity> notRoot = Robolectric.buildActivity(SplashActivity.class);
        shadowOf(notRoot.get()).setIsTaskRoot(false);
        assertTrue(notRoot.create().get().isFinishing());

        // An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT also makes the splash finish in
        // onCreate.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(SplashActivity.class, front).create().get().isFinishing());
    }

    @Test
    public void gameScreenStartsWhole() throws Exception {
        // The rewarded video listener is cleared and the analytics lists emptied, so the asserts
        // below see only what this setup adds; the push callback count is taken first for the same
        // reason.
        IronSource.setRewardedVideoListener(null);
        int pushCallbacks = Rocket.getInstance().pushCallbacks.size();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);
        analytics.eventNames.clear();
        analytics.eventParams.clear();

        GameActivity game = startGame();

        assertEquals(1, new JSONObject(GameActivity.getFirebaseConfig()).getInt("open_ad_interstitial"));
        assertEquals(Locale.ENGLISH, game.getResources().getConfiguration().locale);
        assertNotNull(IronSource.rewardedVideoListener);
        assertNotNull(IronSource.interstitialListener);
        assertNotNull(IronSource.offerwallListener);
        assertEquals(pushCallbacks + 1, Rocket.getInstance().pushCallbacks.size());
        assertEquals(game.getApplicationContext(), PSNetwork.context);
        // Setup logs Load_app_lib twice: the first event carries the message "start" and the
        // second the dot code "1".
        assertEquals("[Load_app_lib, Load_app_lib]", analytics.eventNames.toString());
        assertEquals("start", analytics.eventParams.get(0).getString("message"));
        assertEquals("1", analytics.eventParams.get(1).getString("dotCode"));
    }

    @Test
    public void gameCreatedAfterDestroyRelaunchesThroughSplash() {
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        // The first game screen is fully torn down; killed processes and started intents are then
        // cleared so that only the second create's effects are seen.
        first.pause().stop().destroy();
        ShadowProcess.clearKilledProcesses();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();

        Robolectric.buildActivity(GameActivity.class).create();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // Creating a game screen after a destroy starts SplashActivity with FLAG_ACTIVITY_NEW_TASK
        // and kills the current process.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
