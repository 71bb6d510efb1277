/*
 * Tests MyboApplication's multidex wait: the private needWait is reached by reflection,
 * installFinish stores the digest that ends the wait, and waitForDexopt opens LoadResActivity. The
 * second test runs LoadResActivity until it calls System.exit(0), which NoExit turns into an
 * exception so the test can read the status.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The multidex load screen and the digest that ends MyboApplication's wait. */
public class LoadResTest extends AppTest {
    private final MyboApplication app = (MyboApplication) RuntimeEnvironment.getApplication();

    private boolean needWait() {
        // needWait is private, so it is called by reflection with the application itself as the
        // Context.
        return ReflectionHelpers.callInstanceMethod(app, "needWait", ClassParameter.from(Context.class, app));
    }

    @Test
    public void installFinishStoresDigestThatEndsTheWait() {
        assertTrue(needWait());
        app.installFinish(app);
        assertFalse(needWait());
        // The shadow application records the intent that waitForDexopt starts rather than opening
        // the screen.
        app.waitForDexopt(app);
        Intent loadScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadResActivity.class.getName(), loadScreen.getComponent().getClassName());
    }

    /** Turns System.exit into an exception, so that the test run goes on. */
    @DoNotInstrument
    static class NoExit extends SecurityManager {
        /**
         * Left empty so that installing this manager and every other permission check pass; only
         * exit is refused.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The status is in the message so the test can assert "exit 0".
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void loadScreenInstallsInBackgroundThenCloses() throws Exception {
        // The previous manager is put back in finally, so later tests run without NoExit.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        ActivityController<LoadResActivity> screen = Robolectric.buildActivity(LoadResActivity.class);
        String exit = null;
        try {
            screen.setup();
            // Up to 100 rounds of 50 ms, about 5 s, let the background install post its results to
            // the main looper; the loop ends early when the exit throws.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(50);
                idle();
            }
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exit);
        assertTrue(screen.get().isFinishing());
        assertFalse(needWait());
    }
}
