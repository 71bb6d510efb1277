/*
 * Builds game analytics events, encrypts them and posts them to a log server over HTTP. The dot
 * methods format an event's JSON parameters and pass them to addDotCommand. It wraps them with a
 * timestamp key and an event ID, and createBaseCommand then puts that into the DotUser JSON,
 * AES-encrypts the result and hands it to post. post sends asynchronously with OkHttp and resends
 * when the transport fails. One lazily created instance holds a DotUser, filled once from
 * GameVersion.
 */
package com.zentetia.game;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerDot {

    private static String TAG = "FlowersTag ServerDot2";
    /**
     * Lazily created shared instance; getInstance only replaces it while it is still null.
     */
    private static ServerDot serverDot = null;
    /**
     * App and device details captured once in the constructor and serialized into every payload,
     * so later changes in GameVersion are not seen.
     */
    private DotUser dotUser = null;

    private static final String IV = "YOUR_AES_IV_16BY";
    private static final String SECRET = "YOUR_AES_KEY_16B";
    private static final String CENTER_SERVER = "https://logs.example:5676/v1";
    private static final String LOGW = "log/write";
    private static final String DOT = "dot";
    /**
     * Upper bound on attempts per payload, counted from zero by post.
     */
    private static final int MAX_SEND_COUNT = 3;

    public static ServerDot getInstance() {
        if (serverDot  == null ) {
            serverDot =  new ServerDot();
        }
        return serverDot;
    }

    /**
     * Reads GameVersion on first use, so GameVersion must be ready before the first getInstance
     * call.
     */
    private ServerDot() {
        dotUser = new DotUser();
        // Joins app and build versions with a dot, e.g. "1.4" and "27" become "1.4.27".
        dotUser.setAppVersion(GameVersion.getInstance().getAppVersion() + "." + GameVersion.getInstance().getBuildVersion());
        dotUser.setOsVersion(GameVersion.getInstance().getDeviceVersion());
        dotUser.setDeviceModel(GameVersion.getInstance().getDeviceModel());
        dotUser.setDeviceId(GameVersion.getInstance().getDeviceId());
    }


    /**
     * Sends data as the raw request body without blocking the caller; the result arrives on an
     * OkHttp worker thread.
     */
    public static void post(String url, String data, int sendCount) {
        Log.i(TAG, data);
        // Attempt chain: 0 sends, a failure sends with 1, then with 2, and a third failure calls
        // with 3, which stops here, so at most three requests go out.
        if (sendCount >= MAX_SEND_COUNT) {
            return;
        }
        try {
            OkHttpClient client = new OkHttpClient();
            // A null media type sends no Content-Type; the bytes use the platform default charset.
            RequestBody body = RequestBody.create(null, data.getBytes());
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // Computed outside the callback because the anonymous class can only capture
            // effectively final values.
            final int nextCount = sendCount + 1;

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "Java dot return onFailure() e=" + e);
                    // Only transport failures such as no connection or a timeout land here; any
                    // HTTP reply, including error statuses, goes to onResponse and is not resent.
                    ServerDot.post(url, data, nextCount);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.i(TAG, "Java dot return onResponse()") ;
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "网路问题");
            e.printStackTrace();
        }

    }

    /**
     * Builds one command entry keyed by the current millis, e.g. eventID 100002 gives
     * "<millis>":["log/write","dot",100002,{"lcount":5,...}]; params are inserted unquoted, so
     * they must already be valid JSON.
     */
    private void addDotCommand(int eventID, String params) {
        long time = System.currentTimeMillis();
        String singleCommand = String.format("\"%d\":[\"%s\",\"%s\",%d,%s]",
                time, LOGW, DOT, eventID, params);
        String url = getUrl();
        createBaseCommand(url, singleCommand);
    }

    private void createBaseCommand(String url, String singleCommand) {
        Log.i(TAG,url);
        // The device JSON serves as a format template; its %s slot receives the command, and any
        // other % in it would be read as a format specifier.
        String data = dotUser.toJsonString();
        String content =String.format(data, singleCommand);
        String encodeKey = GameVersion.randomEncode(SECRET);
        String encodeIV = GameVersion.randomEncode(IV);
        // The encrypted text becomes the request body sent by post.
        String checkValue = GameVersion.AES128Encrpt(content, encodeKey, encodeIV);
        checkValue.substring(64);

        // Starting at 0 allows the full MAX_SEND_COUNT attempts.
        post(url, checkValue, 0);
    }

    private String getUrl() {
        String random = getRandomString(32);
        // Gives CENTER_SERVER?logId= followed by the string from getRandomString(32). The system
        // property "logServer" replaces CENTER_SERVER.
        return String.format("%s?logId=%s", System.getProperty("logServer", CENTER_SERVER), random);
    }

    /**
     * With bit = 32 the loop runs 25 times (i = 1 to 25), then six clock digits are appended,
     * giving 31 characters; for bit 1 to 7 only the six digits are returned.
     */
    private String getRandomString(int bit) {
        if (bit <= 0) {
            return "";
        }
        String result="";
        for (int i = 1; i < bit - 6; i++) {
            // Values 1, 2 and 3 are equally likely, choosing a digit, an uppercase letter or a
            // lowercase letter.
            int x = getRandomInt(1, 4);
            if ( x == 1) {
                result += getRandomInt(0, 10);
            } else if (x == 2) {
                result += (char)getRandomInt('A', 'Z' + 1);
            } else {
                result += (char)getRandomInt('a', 'z' + 1);
            }
        }
        String time = System.currentTimeMillis() + "";
        // Keeps the last six digits of the millisecond clock as a changing suffix.
        time = time.substring(time.length() - 6);
        return result + time;
    }

    /**
     * Returns a value in [min, max), because Math.random is below 1; callers pass 'Z' + 1 so that
     * 'Z' can occur.
     */
    public int getRandomInt(int min, int max) {
        return min + (int)(Math.random() * (max - min));
    }


    /*
    * 游戏启动
    * */
    public void dotStartGame() {
        Log.i(TAG, "Java dot startGame");
        // 第一次启动游戏，上报第一次进入游戏事件
        int init = DotData.getInstance().getInit();
        // A stored init of 0 means the first-launch event has never been queued.
        if (init == 0) {
            Log.i(TAG, "Java dot firstStartGame");
            // The first-launch event is built and sent off the calling thread; the caller
            // continues at once.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String fbAid = GameVersion.getFacebookAttributionId();
                        String os_locale = Locale.getDefault().toString();
                        String params =String.format(
                                "{\"init\":%d, \"time\":%s,\"os_build\":\"%s\",\"os_device\":\"%s\",\"os_locale\":\"%s\",\"os_version\":\"%s\",\"os_aid\":\"%s\"}",
                                1, System.currentTimeMillis(), Build.ID, Build.MODEL, os_locale, Build.VERSION.RELEASE, fbAid);
                        ServerDot.this.addDotCommand(
                                EVENT.Event_User_Init.getIndex(),
                                params);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            // The flag is stored right after the thread starts, without waiting for the send, so a
            // later launch never queues this event again.
            DotData.getInstance().setInit(1);
        }

        // 上报每次启动游戏事件
        int load = DotData.getInstance().getLoad();
        // The counter is stored before sending, e.g. a stored 4 becomes 5 and is reported as
        // lcount 5.
        load = load + 1;
        DotData.getInstance().setLoad(load);
        String params = String.format(
                "{\"lcount\":%d, \"time\":%s}", load, System.currentTimeMillis());
        addDotCommand(EVENT.Event_Game_Load.getIndex(), params);

        // 上报设备信息
        dotGameDeviceInfo();
    }

    /*
    * 游戏事件
    * */
    public void dotGameActivity(int eventID) {
        // The event ID is used as the log tag here.
        Log.i(String.valueOf(eventID), "Java dot GameActivity");
        String params = String.format(
                "{\"time\":%s}", System.currentTimeMillis());
        // Accepts any int, normally an EVENT index such as 100003.
        addDotCommand(eventID,params);
    }

    /*
    * 设备信息：devModel、osVersion、networkClass
    * */
    private void dotGameDeviceInfo() {
        // The model comes from the value DotUser captured at construction.
        String devModel =  dotUser.getDeviceModel();
        String osVersion = GameVersion.getInstance().getBuildSDK();
        String networkClass = GameVersion.getInstance().getNetworkClass();
        String params = String.format(
                "{\"devModel\":\"%s\",\"osVersion\":\"%s\",\"networkClass\":\"%s\", \"time\":%s}", devModel, osVersion, networkClass, System.currentTimeMillis());
        addDotCommand(EVENT.Event_Game_Device.getIndex(), params);
    }


    /*
    * 游戏加载失败
    * */
    public void dotGameLoadNative(int loadNative) {
        String params = String.format(
                "{\"loadNative\":%d, \"time\":%s}", loadNative, System.currentTimeMillis());
        addDotCommand(EVENT.Event_Game_LoadNativeError.getIndex(), params);
    }

    /**
     * Event codes sent as the numeric event ID in each command entry.
     */
    public enum EVENT {
        Event_User_Init(100001),                    //init, 游戏开始，首次调用该事件
        Event_Game_Load(100002),                    //游戏开始(每次都调用)
        Event_Game_Activity_1(100003),              //开始游戏，传参：start_level 本次游戏开始时的关卡，，对应埋点：event_start_level
        Event_Game_Activity_2(100004),              //开始游戏失败：传参：start_level，比如重试，多此发起游戏等，对应埋点：event_start_level_failed
        Event_Game_Activity_3(100005),              //结束游戏，传参：finish_level，事件结束后的关卡，对应埋点：event_level_finish
        Event_Game_Activity_4(100006),              //游戏失败，传参：fail_level， 对应埋点：event_level_fail
        Event_Game_Activity_5(100007),              //关卡跳过，传参：skip_level，对应埋点：event_level_skip
        Event_Game_Activity_6(100008),              //关卡退出，主动退出或者游戏被动退出都算退出，传参：quit，对应埋点：event_level_quit
        Event_Game_Activity_7(100009),              //退出游戏时关卡操作步骤，传参：step_information，记录json串如：[{step:0, action:0}] 对应埋点：event_step_information
        Event_Game_Activity_8(100010),              //游戏关键点，比如消除动画播放完毕，新的动画播放完毕等(步骤)，传参：id, 对应埋点：event_step_information
        Event_Game_Activity_9(100011),              //帮助，传参：id， 对应埋点：event_step_information
        Event_Game_Device(100012),                  //设备信息, 传参：devModel、osVersion、networkClass
        Event_Game_LoadNativeError(100013),         //加载游戏加载失败
        ;

        private int index;
        EVENT(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
