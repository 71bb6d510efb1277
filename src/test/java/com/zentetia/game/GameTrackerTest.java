/*
 * Drives GameTracker's Firebase, user and ByteDance calls, and BdSdk's Facebook switch, then reads
 * back what FirebaseAnalytics, IronSource and Rocket recorded in their public fields. The second
 * test clears the tracker's static instance first, and shows that a tracker rebuilt that way logs
 * nothing.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** GameTracker and BdSdk's tracking calls. */
public class GameTrackerTest extends AppTest {
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(null);

    /**
     * Gives the bundle of the newest logged event; it throws if nothing has been logged yet.
     */
    private Bundle lastParams() {
        return analytics.eventParams.get(analytics.eventParams.size() - 1);
    }

    @Test
    public void eventsUserAndSdkTracking() {
        startGame();
        GameTracker tracker = GameTracker.getInstance();
        // A JSON message is spread into parameters: each top-level key becomes a string, so 5
        // becomes "5" and the nested object is kept as its JSON text, and the dot code is added as
        // "3".
        tracker.logFirebaseEvent("level_up", "{\"level\":5,\"stars\":{\"gold\":1}}", 3);
        assertEquals("5", lastParams().getString("level"));
        assertEquals("{\"gold\":1}", lastParams().getString("stars"));
        assertEquals("3", lastParams().getString("dotCode"));
        // Text that is not JSON is kept whole under "message".
        tracker.logFirebaseEvent("note", "plain text", 0);
        assertEquals("plain text", lastParams().getString("message"));

        tracker.setUserId("u9", 1);
        tracker.setUserProperty("vip", "2");
        assertEquals("u9", analytics.userId);
        assertEquals("u9", IronSource.userId);
        assertEquals("2", analytics.userProperties.get("vip"));

        // The count is taken first because the Rocket singleton keeps events from earlier tests;
        // the call with "not json" adds nothing, so the count grows by one.
        int events = Rocket.getInstance().events.size();
        tracker.logByteDanceEvent("buy", "{\"n\":1}", 0);
        tracker.logByteDanceEvent("bad", "not json", 0);
        assertEquals(events + 1, Rocket.getInstance().events.size());
        assertEquals("buy{\"n\":1}", Rocket.getInstance().events.get(events));

        BdSdk.autoFacebookSdkInit(true);
        assertTrue(Rocket.getInstance().facebookAutoEnabled);
    }

    @Test
    public void eventsDroppedBeforeGameActivity() {
        ReflectionHelpers.setStaticField(GameTracker.class, "gameTracker", null);
        int events = analytics.eventNames.size();
        GameTracker.getInstance().logFirebaseEvent("early", "{}", 0);
        assertEquals(events, analytics.eventNames.size());
    }
}
