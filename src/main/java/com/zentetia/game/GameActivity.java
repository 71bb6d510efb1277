/*
 * Hosts the game as a Cocos2d-x activity and gives the rest of the program static entry points
 * that reach the live instance through m_GameActivity. onCreate registers this activity with the
 * GameVersion, GameData, AdsManage and BdSdk singletons. It also sets cutout and landscape
 * handling, remote config defaults, the app language and the network layer, and reports numbered
 * ServerDot events between steps. The statics dereference m_GameActivity and context, so they need
 * onCreate to have run. onDestroy sets a static flag, and the next onCreate in the same process
 * then relaunches through SplashActivity and kills the process instead of setting up again.
 */
package com.zentetia.game;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.push.api.PushInfo;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ironsource.mediationsdk.IronSource;
import com.zentetia.network.PSNetwork;
import com.ohana.flowers.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class GameActivity extends Cocos2dxActivity
{
    private static String TAG = "FlowersTag GameActivity";
    /**
     * Application context set in onCreate; isOtherAudioPlaying reads it.
     */
    public static  Context context;
    /**
     * Set in onCreate. It stays null until then, so any static helper called earlier throws
     * NullPointerException.
     */
    static GameActivity m_GameActivity;

    /**
     * Created in onCreate; initLuaCrash registers it, so that call must come later.
     */
    private static NativeCrashHandler m_NativeCrashHandler;


    static final int RC_REQUEST = 10001;

    /**
     * Static so it outlives the activity instance within the process. onDestroy sets it, and
     * onCreate clears it and restarts the app.
     */
    private static boolean isDestroy = false;
    /**
     * Starts true; setLocalLanguage changes it, and upLocalString reads it on each call.
     */
    private static boolean isLocalLanguage = true;
    /**
     * Cached app Resources, refreshed by upLocalString and getLocalLanguage; getLocalString looks
     * strings up in it.
     */
    private static Resources resLocalString ;

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private ScreenShotListenManager screenManager;

    /**
     * Obtained at field initialisation, before onCreate runs, so the statics can use it as soon as
     * m_GameActivity is set.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Lines are joined with no separator, so input "a\nb" comes back as "ab". Bytes are decoded
     * with the platform default charset.
     */
    public static String inputStream2String(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader( new InputStreamReader(inputStream));
        StringBuffer buffer = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A destroyed earlier instance in this process means a restart. The return skips all setup
        // on an instance whose process is about to be killed.
        if(isDestroy){
            isDestroy = false;
            this.restartApp();
            return;
        }

        // Assigned before the calls below, because they and the static helpers read it.
        m_GameActivity = this;

        GameVersion.getInstance().setGameActivity(m_GameActivity);
        GameData.getInstance().setGameActivity(m_GameActivity);

        ServerDot.getInstance().dotGameActivity(ServerDot.EVENT.Event_Game_Activity_1.getIndex());

// 刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Landscape in either direction, chosen by the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        context = this.getApplicationContext();

        // A minimum fetch interval of 0 keeps fetches from being throttled by cache age. The XML
        // defaults give getString a value before any fetch has been activated.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0).build();
        m_GameActivity.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        m_GameActivity.mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);


        m_NativeCrashHandler =  new NativeCrashHandler();

        ServerDot.getInstance().dotGameActivity(ServerDot.EVENT.Event_Game_Activity_3.getIndex());

// 语言包
        upLocalString() ;

        ServerDot.getInstance().dotGameActivity(ServerDot.EVENT.Event_Game_Activity_6.getIndex());
        PSNetwork.init(m_GameActivity);
        ServerDot.getInstance().dotGameActivity(ServerDot.EVENT.Event_Game_Activity_7.getIndex());

        AdsManage.getInstance().setGameActivity(m_GameActivity);

        ServerDot.getInstance().dotGameActivity(ServerDot.EVENT.Event_Game_Activity_9.getIndex());
        initBdSdk();

        listenerScreenShot();
    }

    protected void listenerScreenShot (){
    }

    /**
     * The launch intent's data URI, which may be null, is handed to Rocket. The push callback
     * registered here does nothing with received pushes.
     */
    private void initBdSdk () {
        BdSdk.getInstance().setGameActivity(m_GameActivity);
        Uri data = getIntent().getData();
        Rocket.getInstance().appWillOpenUrl(data, getApplicationContext());
        Rocket.getInstance()
                .getComponent(IPushService.class)
                .addPushCallback(new IPushCallback() {
                    @Override
                    public void onReceivedPush(PushInfo pushInfo) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "onActivityResult: requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only the callback index is recorded in GameData here.
     */
    public void payProduct(String productId, String orderId, long index) {

        GameData.getInstance().setPayProductIndex(index);
    }

    public void consumePurchase(String purchaseToken, long index) throws JSONException {

        GameData.getInstance().setConsumeIndex(index);
    }

    /**
     * Stores the callback index first, because the GameData callback fired next is reached through
     * it.
     */
    public void getUnconsumePurchase(long index) {

        GameData.getInstance().setPurchaseListIndex(index);
        checkUnconsumePurchase();
    }

    public void checkUnconsumePurchase() {
        GameData.getInstance().getPurchaseListCB();
    }

    public void getRestorePurchase(long index) {
        checkRestorePurchase();
    }

    public void checkRestorePurchase() {
    }

    public void getSkuDetails(long index) {

        GameData.getInstance().setSkuDetailsIndex(index);
    }

    /**
     * Forwards the result to the dispatcher generated by the permissions library, which invokes
     * readExtStorage or readDeniedExtStorage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: requestCode: " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GameActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void changeDefaultLanguage(){
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = Locale.ENGLISH;
        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IronSource is given each resume and pause of this activity, in pairs.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks that this instance ended, so the next onCreate in the same process restarts.
        isDestroy = true;
    }

    /**
     * Returns 1 when the activity window has focus, otherwise 0.
     */
    public static int getWindowFocusStatus() {
        int windowFocus = 0;
        if(m_GameActivity.hasWindowFocus()){
            windowFocus = 1;
        }
        return windowFocus;
    }

    /**
     * Only 1 selects the device language, and any other value forces English. The change takes
     * effect on the next upLocalString, which every getLocalString call runs.
     */
    public static void setLocalLanguage(int isLocal) {
        isLocalLanguage = isLocal == 1;
    }

    /**
     * Returns the device's country code, not the language, for example "US" for en_US. It is ""
     * when the device locale has no country.
     */
    public static String getLocalLanguage() {
        resLocalString = m_GameActivity.getResources();
        // Resources.getSystem holds the device configuration, so the locale forced by
        // upLocalString does not affect this result.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale.getCountry();
    }

    /**
     * The Configuration is changed in place and applied to the app resources. The language is read
     * from the device's own locale, which that change leaves as it was. Any language not
     * listed falls through the leading default to English. For zh, only country CN maps to
     * simplified Chinese, and every other country gets traditional. When isLocalLanguage is false,
     * the device language is ignored and English is used.
     */
    private void upLocalString() {
        resLocalString = m_GameActivity.getResources();
        Configuration conf = resLocalString.getConfiguration();
        DisplayMetrics dm = resLocalString.getDisplayMetrics();

        if(isLocalLanguage == false){
            conf.locale = Locale.ENGLISH;
        }else {
            Locale device = Resources.getSystem().getConfiguration().locale;
            switch (device.getLanguage()) {
                default:
                case "en":
                    conf.locale = Locale.ENGLISH;
                    break;
                case "zh":
                    // Example: a zh_TW or zh_HK device gets TRADITIONAL_CHINESE, and only zh_CN
                    // gets SIMPLIFIED_CHINESE.
                    switch (device.getCountry()) {
                        case "CN":
                            conf.locale = Locale.SIMPLIFIED_CHINESE;
                            break;
                        default:
                            conf.locale = Locale.TRADITIONAL_CHINESE;
                            break;
                    }
                    break;
                case "ko":
                    conf.locale = Locale.KOREA;
                    break;
                case "ja":
                    conf.locale = Locale.JAPAN;
                    break;
                case "de":
                    conf.locale = Locale.GERMAN;
                    break;
                case "es":
                    // Spanish, Russian and Turkish are set with no country, while Portuguese
                    // always gets Brazil, so a pt_PT device maps to pt_BR.
                    conf.locale = new Locale("es", "");
                    break;
                case "fr":
                    conf.locale = Locale.FRENCH;
                    break;
                case "it":
                    conf.locale = Locale.ITALIAN;
                    break;
                case "pt":
                    conf.locale = new Locale("pt", "BR");
                    break;
                case "ru":
                    conf.locale = new Locale("ru", "");
                    break;
                case "tr":
                    conf.locale = new Locale("tr", "");
                    break;
            }
        }
        resLocalString.updateConfiguration(conf, dm);
    }

    /**
     * The language is reapplied on each call before the lookup. The string resource named id is
     * searched in the package named by getBuildID. With no match, the id itself comes back, so
     * "btn_ok" without a resource returns "btn_ok".
     */
    public static String getLocalString(String id) {
        m_GameActivity.upLocalString();
        int resid = resLocalString.getIdentifier(id,"string",GameActivity.getBuildID());
        if (0 == resid){
            return id;
        }
        return resLocalString.getString(resid);
    }

    /**
     * Reads the installed package's versionCode; when the lookup throws, a fixed fallback number
     * is returned instead.
     */
    public int getVersionCode() {
        int version = 0;
        try {
            version = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.d(TAG, "Get version code error!");
            version = 24337;
        }

        return version;
    }

    /**
     * Schedules a broadcast to NotificationReceiver delayTime seconds from now; for example, 3600
     * fires one hour later and wakes the device through RTC_WAKEUP. The content bytes are decoded
     * as UTF-8. The sound string becomes the intent data.
     */
    public static  void addNoticfy(String msg, byte[] content, int delayTime, String sound, int badgeNumber) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delayTime);
        //  使用IntentReceiver生成一个通知消息，在指定的时间执行指定的广播
        Intent intent = new Intent(m_GameActivity, NotificationReceiver.class);
        intent.setClass( m_GameActivity, NotificationReceiver.class);
        intent.setData(Uri.parse(sound));
        intent.putExtra("msg", "play_hskay");
        intent.putExtra("content", new String(content, StandardCharsets.UTF_8));
        // With request code 0, PendingIntent matching ignores extras. Calls with the same sound
        // URI therefore share one PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newest
        // extras. The alarm set with it replaces the earlier one, so only the latest such
        // notification stays scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_GameActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =(AlarmManager) m_GameActivity.getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static native void updateLocalLanguage();

    /**
     * The native library name is read from the manifest meta-data key android.app.lib_name. A
     * missing meta-data bundle throws inside the try and is only printed, so the library is not
     * loaded.
     */
    @Override
    protected void onLoadNativeLibraries() {
        try {
            GameTracker.getInstance().setGameActivity(this);
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String libName = bundle.getString("android.app.lib_name");
            GameTracker.getInstance().logFirebaseEvent("Load_app_lib","start",0);
            System.loadLibrary(libName);
            // Logged only when loadLibrary returned, so a start event with no end event marks a
            // load that did not finish.
            GameTracker.getInstance().logFirebaseEvent("Load_app_lib","end",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the instance method, which returns false.
     */
    public static boolean onShowAchievements()
    {
        return m_GameActivity.onShowAchievementsQues();
    }


    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void readDeniedExtStorage() {
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void readExtStorage() {
    }

    /**
     * Does nothing when the package has no launch intent. The flags start the target in its own
     * task, reset that task if needed and clear activities above its root.
     */
    public static void startApplication(String packageName) {
        PackageManager packageManager = m_GameActivity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // the package may not be installed
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        m_GameActivity.startActivity(intent);
    }

    /**
     * The focused view's parent is assumed to be a FrameLayout, and focus goes to its first
     * Cocos2dxGLSurfaceView child. Nothing changes when no view has focus. The try covers only the
     * posting. Exceptions thrown inside run are raised on the UI thread.
     */
    public static void updateFocus(final String type) {
        try {
            ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View focus = ((Cocos2dxActivity)Cocos2dxActivity.getContext()).getCurrentFocus();
                    if (focus == null) {
                        return;
                    }
                    FrameLayout view = (FrameLayout)focus.getParent();
                    for (int j = 0; j < view.getChildCount(); j++) {
                        if (view.getChildAt(j) instanceof Cocos2dxGLSurfaceView) {
                            view.getChildAt(j).requestFocus();
                            break;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getGameTracker() { return GameTracker.getInstance(); }

    public static Object getFacebookUtil() { return null; }

    public static Object getGameActivity() { return m_GameActivity; }


    public static void sendInviteRequest(String content, String title, long index) {
        Log.d(TAG, "sendInviteRequest");
    }

    public static void sendFacebookSharePhoto(String path, long index) {
        Log.d(TAG, "sendFacebookSharePhoto22");
    }

    public static void dotCrashInfo(String crashInfo, String ex) { }

    private boolean isSignedIn() {
        return false;
    }

    public static void postAchievement(String achId, int score) {

    }

    public static void postScore(String boardId, int score) {

    }

    public static void shareSheetFB(String title, String message, String dynamicLinks, String url, long imgId, int tag) {

    }

    public boolean onShowAchievementsQues() {
        return false;
    }

    public static String getAppVersion() {
        return GameVersion.getInstance().getAppVersion();
    }

    public static String getDeviceVersion() {
        return GameVersion.getInstance().getDeviceVersion();
    }
    public static String getDeviceModel() {
        return GameVersion.getInstance().getDeviceModel();
    }
    public static String getBuildVersion() {
        return GameVersion.getInstance().getBuildVersion();
    }
    public static String getBuildID() {
        return GameVersion.getInstance().getBuildID();
    }

    private static boolean isADPlaying = false;

    //java端用于判断其他软件是否占用了音频资源
    public static boolean isOtherAudioPlaying() {
        AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        if (am == null) {
            Log.w(TAG, "isFmActive: couldn't get AudioManager reference");
            return false;
        }
        if (am.isMusicActive()) {
            return true;
        }
        return false;
    }

    /**
     * Opens the store listing for this package through ACTION_VIEW; when no app can handle it, the
     * exception is swallowed and nothing happens.
     */
    public static void goToComment() {
        String packageName = m_GameActivity.getPackageName();
        try {
            m_GameActivity.startActivity(new Intent(
                    "android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Milliseconds since boot, not counting deep sleep, so the value does not follow wall-clock
     * changes.
     */
    public static long getSystemUptime() {
        return SystemClock.uptimeMillis();
    }



    /**
     * The message becomes both the class and method name of a single stack frame. errDetail
     * becomes its file name, and type becomes its line number.
     */
    public static void dotLuaCrashInfo(String errMsg, String errDetail, int type ) {
        Throwable ex = new Exception(errMsg);
        StackTraceElement[] ats = new StackTraceElement[1];
        ats[0] = new StackTraceElement(errMsg, errMsg, errDetail, type);
        ex.setStackTrace(ats);
    }

    /*lua异常接收*/
    public static void initLuaCrash(){
        Log.e(TAG, "initCrash-java" );
        m_NativeCrashHandler.registerForNativeCrash(m_GameActivity);
    }

    /**
     * The clipboard is set on the UI thread under the label "Copy Key". The catch covers only the
     * posting, not failures inside run.
     */
    public static void copyStringToClipBoard(final String cpText) {
        try {
            Runnable rb = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) m_GameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText( "Copy Key",  cpText );
                    clipboard.setPrimaryClip(data);
                }
            };
            m_GameActivity.runOnUiThread(rb);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The Lua global onGameClose is called through runOnGLThread, on the renderer
                // thread rather than the UI thread.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onGameClose", "success");
                    }
                });

                // Back is not passed to super.onKeyDown, so the default back handling started
                // there does not run.
                break;

            default:
                super.onKeyDown(keyCode, event);
        }
        // False is returned for every key, and the result of super for other keys is dropped.
        return false;
    }

    public static void showHelpCenter(String zendesk_app_id, String zendesk_client_id, String accessToken, String localLanguage) {
        Log.d(TAG, "showHelpCenter");
    }

    public void restartApp(){

        // The start request is handed to the system before killProcess, so the splash screen opens
        // in a fresh process after this one ends.
        Intent intent = new Intent(m_GameActivity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        m_GameActivity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());

    }


    public static String getFirebaseConfig() {
        // Each remote value is inserted without quotes, so the result is valid JSON only when
        // every value is a JSON literal such as a number or true. For example, open_ad_life "1"
        // yields "open_ad_life":1. Values come from the activated config or the XML defaults.
        String str ="{\"open_ad_interstitial\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_ad_interstitial")+",\"open_ad_life\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_ad_life")+",\"open_ad_prelevel\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_ad_prelevel")+",\"open_ad_raffle\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_ad_raffle")+",\"open_ad_addstep\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_ad_addstep")+",\"open_ad_mission\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_ad_mission")+",\"open_appsFlayer\":"+m_GameActivity.mFirebaseRemoteConfig.getString("open_appsFlayer")+",\"Wastage\":"+m_GameActivity.mFirebaseRemoteConfig.getString("Wastage")+",\"will_pay\":"+m_GameActivity.mFirebaseRemoteConfig.getString("will_pay")+"}";
        Log.d(TAG, "getFirebaseConfig: str"+str);
        return str;
    }

    public static void fetchFirebaseConfig(){
        Log.d(TAG, "fetchFirebaseConfig11");
        m_GameActivity.mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled();
    }


    private static void setupView(){

        String af = m_GameActivity.mFirebaseRemoteConfig.getString("open_appsFlayer");

        Log.d(TAG, "onComplete: fetch failed100"+af);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

}
