/*
 * Tests GameActivity's static bridge methods and its activity callbacks under Robolectric,
 * checking what each leaves in Android's services: alarms and notifications, locale, clipboard,
 * started intents, view focus and audio state. Each test starts the activity first, since these
 * methods act on the running game. Work that the activity posts to the main looper is run with
 * idle() before the result is read, and the native side's answers are read from nativeCalls. The
 * expected app values come from the build the tests run against.
 */
package com.zentetia.game;

import static android.content.Context.ACTIVITY_SERVICE;
import static android.content.Context.ALARM_SERVICE;
import static android.content.Context.AUDIO_SERVICE;
import static android.content.Context.CLIPBOARD_SERVICE;
import static android.content.Context.NOTIFICATION_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** GameActivity's bridge methods for the game, and its notifications and permission results. */
public class GameActivityTest extends AppTest {

    @Test
    public void notificationScheduledAndShownOnlyWhenAppNotInFront() {
        startGame();
        Application app = RuntimeEnvironment.getApplication();
        // The text goes in as bytes, with a delay of 3600 seconds.
        GameActivity.addNoticfy("m", "Come back".getBytes(), 3600, "sound://bell", 1);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm wakes the device at now plus 3600 s, that is 3600_000 ms, checked to within 5
        // seconds.
        assertEquals(System.currentTimeMillis() + 3600_000, alarm.getTriggerAtMs(), 5000);
        // The broadcast that the alarm would send is taken from its PendingIntent and delivered to
        // NotificationReceiver by hand.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        NotificationManager notifications = (NotificationManager) app.getSystemService(NOTIFICATION_SERVICE);

        new NotificationReceiver().onReceive(app, broadcast);
        // With the default process list the app counts as in front, so the receiver shows nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // IMPORTANCE_CACHED puts the app's process in the background; the same broadcast then
        // shows the notification with the scheduled text.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        new NotificationReceiver().onReceive(app, broadcast);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Come back", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Sets the device's locale, then gives the game's after a string lookup. */
    private static Locale localeAfterUpdate(GameActivity game, Locale device) {
        Resources system = Resources.getSystem();
        Configuration conf = new Configuration(system.getConfiguration());
        conf.locale = device;
        // The device's locale is changed in the system configuration; the string lookup that
        // follows makes the game take its own locale from it before reading.
        system.updateConfiguration(conf, system.getDisplayMetrics());
        GameActivity.getLocalString("app_name");
        return game.getResources().getConfiguration().locale;
    }

    @Test
    public void languageAndLocalStrings() {
        GameActivity game = startGame();
        // zh-TW maps to Traditional Chinese, and getLocalLanguage gives the country code "TW".
        assertEquals(Locale.TRADITIONAL_CHINESE, localeAfterUpdate(game, new Locale("zh", "TW")));
        assertEquals("TW", GameActivity.getLocalLanguage());
        assertEquals("Game", GameActivity.getLocalString("app_name"));
        // A key with no string returns the key itself.
        assertEquals("btn_ok", GameActivity.getLocalString("btn_ok"));
    }

    @Test
    public void localeMapping() {
        GameActivity game = startGame();
        // zh-CN maps to Simplified Chinese; Swedish falls back to English, while getLocalLanguage
        // still gives the device's country "SE".
        assertEquals(Locale.SIMPLIFIED_CHINESE, localeAfterUpdate(game, new Locale("zh", "CN")));
        assertEquals(Locale.ENGLISH, localeAfterUpdate(game, new Locale("sv", "SE")));
        assertEquals("SE", GameActivity.getLocalLanguage());
        // Setting 0 makes a Korean device's game English; setting 1 lets the device's Korean
        // through.
        GameActivity.setLocalLanguage(0);
        assertEquals(Locale.ENGLISH, localeAfterUpdate(game, Locale.KOREA));
        GameActivity.setLocalLanguage(1);
        assertEquals(Locale.KOREA, localeAfterUpdate(game, Locale.KOREA));
    }

    @Test
    public void appAndDeviceFacts() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        assertEquals("1.0.8", GameActivity.getAppVersion());
        assertEquals("24337", GameActivity.getBuildVersion());
        assertEquals("com.ohana.flowers", GameActivity.getBuildID());
        assertEquals(24337, game.getVersionCode());
        assertEquals("15", GameActivity.getDeviceVersion());
        // The device model is Base64 of brand, a space and model.
        assertEquals(android.os.Build.BRAND + " " + android.os.Build.MODEL,
                new String(Base64.decode(GameActivity.getDeviceModel(), Base64.DEFAULT)));
        // Robolectric's clock stands still between the two reads, so they match exactly.
        assertEquals(SystemClock.uptimeMillis(), GameActivity.getSystemUptime());
        // The focus status follows the window's focus: 0 when lost, 1 when gained.
        controller.windowFocusChanged(false);
        assertEquals(0, GameActivity.getWindowFocusStatus());
        controller.windowFocusChanged(true);
        assertEquals(1, GameActivity.getWindowFocusStatus());

        assertFalse(GameActivity.isOtherAudioPlaying());
        // Music active in AudioManager is what makes other audio count as playing.
        shadowOf((AudioManager) game.getSystemService(AUDIO_SERVICE)).setIsMusicActive(true);
        assertTrue(GameActivity.isOtherAudioPlaying());
    }

    @Test
    public void systemActions() throws Exception {
        GameActivity game = startGame();
        Application app = RuntimeEnvironment.getApplication();
        GameActivity.copyStringToClipBoard("invite-42");
        // The copy is posted to the main looper, so the clipboard is read only after idle().
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        GameActivity.goToComment();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // goToComment opens a view intent on the store page, whose address ends with the package
        // id.
        assertTrue(store.getDataString().endsWith("?id=com.ohana.flowers"));

        // The game's own package starts its launcher activity, SplashActivity; a package that is
        // not installed starts nothing.
        GameActivity.startApplication("com.ohana.flowers");
        Intent own = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), own.getComponent().getClassName());
        GameActivity.startApplication("not.installed.app");
        assertNull(shadowOf(app).getNextStartedActivity());

        // A text field in the same frame as the GL view takes focus; updateFocus then gives focus
        // back to the GL view once idle() runs.
        FrameLayout frame = (FrameLayout) Cocos2dxGLSurfaceView.getInstance().getParent();
        EditText input = new EditText(game);
        frame.addView(input);
        input.requestFocus();
        shadowOf(game).setCurrentFocus(input);
        GameActivity.updateFocus("input");
        idle();
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
        shadowOf(game).setCurrentFocus(null);
        // A second call from another thread with no current focus; the test only needs it to
        // return, and idle() then runs what it posted.
        Thread glThread = new Thread(() -> GameActivity.updateFocus("input"));
        glThread.start();
        glThread.join();
        idle();

        Cocos2dxLuaJavaBridge.calls.clear();
        // The back key is not consumed: the game is told onGameClose(success) through the Lua
        // bridge and the activity does not finish.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals("[onGameClose(success)]", Cocos2dxLuaJavaBridge.calls.toString());
        assertFalse(game.isFinishing());
    }

    @Test
    public void remoteConfigForGame() throws Exception {
        startGame();
        GameActivity.fetchFirebaseConfig();
        JSONObject config = new JSONObject(GameActivity.getFirebaseConfig());
        // After a fetch the config has 9 keys, here with open_ad_mission 1 and will_pay 0.
        assertEquals(9, config.length());
        assertEquals(1, config.getInt("open_ad_mission"));
        assertEquals(0, config.getInt("will_pay"));
    }

    @Test
    public void storagePermissionResultRoutedToCallbacks() {
        GameActivity game = startGame();
        String[] storage = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 0 with the storage permission routes a grant to readExtStorage and a denial
        // to readDeniedExtStorage, both recorded by the base class's shadow.
        game.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        game.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[readExtStorage, readDeniedExtStorage]", nativeCalls.toString());
    }

    @Test
    public void luaCrashRegistrationReachesNativeLibrary() {
        startGame();
        // initLuaCrash ends in NativeCrashHandler's native registration, recorded by name.
        GameActivity.initLuaCrash();
        assertEquals("[nRegisterForNativeCrash]", nativeCalls.toString());
    }
}
