/*
 * Runs one Robolectric test that follows the launch path: the created application, the manifest's
 * launcher activity, the splash until it starts the next activity, that activity, and then the
 * dots the log server received. Each step is printed as a numbered line, and nothing is asserted.
 */
package com.zentetia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as Android does, from the manifest's launcher, and prints what
 * it sees at each step. The log server is a local one that prints the dots it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Robolectric's clock starts near 0; the dots read it as the wall clock, so it is set to now.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // The server's URL goes into the "logServer" property before any activity starts, so all
        // dots of the run reach it.
        MockWebServer logServer = new MockWebServer();
        logServer.start();
        System.setProperty("logServer", logServer.url("/v1").toString());

        Application app = RuntimeEnvironment.getApplication();
        System.out.println("1. " + app.getClass().getSimpleName() + " created; SDK init answered: "
                + MyboApplication.isInit + ", device id " + MyboApplication.did);

        // The launcher intent is resolved by the package manager from the manifest, as Android
        // does at launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("2. launcher: " + launch.getComponent().getClassName());
        Activity splash = start(launch);
        System.out.println("3. " + splash.getClass().getSimpleName() + " shown, waiting for its timer");

        Intent next = null;
        // Polls up to 50 times at 100 ms, about 5 s, idling the main looper so the splash timer's
        // task runs, and stops at the first started activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("4. splash finished: " + splash.isFinishing() + "; it started " + next.getComponent().getClassName());

        Activity game = start(next);
        System.out.println("5. " + game.getClass().getSimpleName() + " created: package " + GameActivity.getBuildID()
                + ", version " + GameActivity.getAppVersion() + " (" + GameActivity.getBuildVersion() + ")"
                + ", remote config " + GameActivity.getFirebaseConfig());

        RecordedRequest dot;
        int dots = 0;
        // Drains requests until none arrives for 2 s, counting and printing each one.
        while ((dot = logServer.takeRequest(2, TimeUnit.SECONDS)) != null) {
            dots++;
            System.out.println("   dot " + dots + " at the log server: " + dot.getMethod() + " " + dot.getPath()
                    + ", " + dot.getBodySize() + " bytes");
        }
        System.out.println("6. the log server received " + dots + " dots");
        logServer.shutdown();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent's component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start and resume, as a real launch would.
        return controller.setup().get();
    }
}
