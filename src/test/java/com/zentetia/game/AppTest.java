/*
 * Base for the game's Robolectric tests. Its shadows replace callbackResult of GameData, AdsManage
 * and BdSdk, the native crash registration and the activity's storage permission callbacks, so
 * that each records a string in nativeCalls where the game would call native code. Before each
 * test it sets the clock to the real time and clears nativeCalls and Rocket's stored answers and
 * account; subclasses then start the activity with startGame and read the answers with idle().
 */
package com.zentetia.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.ttgame.rocketapi.Rocket;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric with the game's native side played by the shadows below: each
 * native call is kept in {@link #nativeCalls} as "index result message" (or the method's name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.NativeGameData.class, AppTest.NativeAds.class, AppTest.NativeBdSdk.class,
        AppTest.NativeCrash.class, AppTest.PermissionCallbacks.class})
public abstract class AppTest {
    // Synchronized so that threads other than the test's can add to it while the test reads it.
    static final List<String> nativeCalls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void resetNativeSideAndSdk() {
        // Robolectric's clock starts near 0; the dots read it as the wall clock.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // The list is static, so without this it would still hold the previous test's calls.
        nativeCalls.clear();
        ((Map<?, ?>) ReflectionHelpers.getField(Rocket.getInstance(), "answers")).clear();
        ReflectionHelpers.setField(Rocket.getInstance(), "account", null);
    }

    static GameActivity startGame() {
        // setup() takes the activity through its start-up lifecycle, so everything the activity
        // sets up on start exists when a test begins.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs what waits on the GL thread (the main looper here), then gives the native calls. */
    static List<String> idle() {
        // Only work already posted to the main looper runs here; something posted later from
        // another thread needs a further idle().
        shadowOf(Looper.getMainLooper()).idle();
        return nativeCalls;
    }

    private static void record(long index, int result, String message) {
        // For example record(9, 0, "onRewardedVideoAdShowFailed") adds "9 0
        // onRewardedVideoAdShowFailed"; every subclass compares these strings directly.
        nativeCalls.add(index + " " + result + " " + message);
    }

    // This shadow and the next two have the same body, one for each class whose static
    // callbackResult sends answers to the game.
    @Implements(GameData.class)
    public static class NativeGameData {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record(index, result, message);
        }
    }

    @Implements(AdsManage.class)
    public static class NativeAds {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record(index, result, message);
        }
    }

    @Implements(BdSdk.class)
    public static class NativeBdSdk {
        @Implementation
        protected static void callbackResult(long index, int result, String message) {
            record(index, result, message);
        }
    }

    @Implements(NativeCrashHandler.class)
    public static class NativeCrash {
        @Implementation
        protected boolean nRegisterForNativeCrash() {
            nativeCalls.add("nRegisterForNativeCrash");
            // Answers true as a working registration would; the call has no index, so it is
            // recorded by name.
            return true;
        }
    }

    @Implements(GameActivity.class)
    public static class PermissionCallbacks extends ShadowActivity {
        @Implementation
        protected void readExtStorage() {
            nativeCalls.add("readExtStorage");
        }

        @Implementation
        protected void readDeniedExtStorage() {
            nativeCalls.add("readDeniedExtStorage");
        }
    }
}
