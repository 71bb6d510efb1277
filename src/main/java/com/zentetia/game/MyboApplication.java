/*
 * Application that starts the Rocket SDK and, below API 21, holds startup until a second dex is
 * prepared; processes whose name contains :mini skip both steps. The dex wait compares the
 * classes2.dex digest from the APK manifest with one saved in shared preferences named after the
 * version name. If they differ, LoadResActivity is started and this process polls for up to 10
 * seconds until that activity saves the matching digest through installFinish. SDK init results
 * land in the static fields did and isInit.
 */
package com.zentetia.game;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.json.JSONException;
import org.json.JSONObject;

public class MyboApplication extends RocketApplication {
    public static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";
    private static final String TAG = "FlowersTag MyboApp";
    /**
     * Set true only by the init success callback and false on failure; stays false until a
     * callback arrives.
     */
    public static boolean isInit = false;
    public static int code = -1;
    /**
     * Device id from a successful SDK init; empty until then.
     */
    public static String did = "";


    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "onCreate: ");
        // The :mini process neither initialises the SDK nor registers the pay callback.
        if (quickStart()) {
            return;
        }

        List<IService> optionalModules = parseIncludedOptionalModules();
        IService[] params = optionalModules.toArray(new IService[optionalModules.size()]);
        // Logs only the identity of the array, not its contents.
        Log.d(TAG, "onCreate111: " + params.toString());
        // 传入初始化模块
        Rocket.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess(InitResult result) {
                Log.d(TAG, "onSuccess: did:" + result.did);
                did = result.did;
                isInit = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.d(TAG, "onFailed: code: " + code + " msg: " + msg);
                isInit = false;
            }
        }, params);

        // 注册补单回调
        Rocket.getInstance().registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                // A null result is ignored; otherwise orderId and productId are packed into JSON
                // and handed to BdSdk, even when a JSONException left the object partly filled.
                if (rocketPayResult != null) {
                    Log.d(TAG, "补单成功：" + rocketPayResult.getGameProductId());
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("orderId", rocketPayResult.getGameOrderId());
                        obj.put("productId", rocketPayResult.getGameProductId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BdSdk.getInstance().addExtraPayOrder(obj.toString());
                }
            }

            @Override
            public void onFailed(@Nullable RocketPayResult result) { }
        });
    }

    //需要初始化的可选模块列表
    private List<IService> parseIncludedOptionalModules() {
        // Each listed interface is loaded by name and fetched through ServiceFetcher; any
        // Throwable, such as a missing class, is printed and that module left out, so the list may
        // be empty.
        List<IService> filled = new ArrayList<>();
        String[] includedModulesClasses = new String[]{"com.bytedance.ttgame.module.push.api.IPushService"};
        for (String clzName : Arrays.asList(includedModulesClasses)) {
            try {
                filled.add((IService) ServiceFetcher.fetchService(Class.forName(clzName)));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return filled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Comes after super.attachBaseContext because quickStart uses this Application as a
        // Context.
        if (quickStart()) {
            return;
        }
        // Below API 21 secondary dex files are installed at runtime; the wait comes first so
        // LoadResActivity can record its install before MultiDex.install runs here.
        if (Build.VERSION.SDK_INT< 21) {
            if (needWait(base)) {
                waitForDexopt(base);
            }
            MultiDex.install(this);
        }

    }

    /**
     * requireNonNull throws NullPointerException when getCurProcessName finds no matching process.
     */
    public boolean quickStart() {
        return Objects.requireNonNull(getCurProcessName(this)).contains(":mini");
    }

    /**
     * Preferences are named by versionName, so each new version starts with no saved digest and
     * waits again; until installFinish stores the same digest, this returns true.
     */
    private boolean needWait(Context context) {
        String flag = getPackageInfo(context).versionName;
        String digest = getSecondDexDigest(context,2);
        // MODE_MULTI_PROCESS makes the file be reread when opened, so a value written by another
        // process is seen while polling.
        SharedPreferences sp = context.getSharedPreferences(flag, Context.MODE_MULTI_PROCESS);
        String savedDigest = sp.getString(KEY_DEX2_SHA1, "");

        return !digest.equals(savedDigest);
    }

    /**
     * numTxt only feeds the fallback: with 2 it is SecondDexSHA12, returned when the manifest has
     * no classes2.dex digest or the APK cannot be read. The preference key mentions SHA1 but holds
     * whatever this returns.
     */
    private String getSecondDexDigest(Context context,int numTxt) {
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        try (JarFile jar = new JarFile(source)) {
            // Look up the manifest entry for "classes2.dex" and return
            // its SHA-256 digest.
            Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();

            Attributes a = map.get("classes2.dex");
            if (a != null && a.getValue("SHA-256-Digest") != null) {
                return a.getValue("SHA-256-Digest");
            }
            return "SecondDexSHA1" + numTxt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "SecondDexSHA1" + numTxt;
    }

    /**
     * commit writes synchronously, so the digest is stored before LoadResActivity exits its
     * process.
     */
    public void installFinish(Context context) {
        String flag = getPackageInfo(context).versionName;
        String digest = getSecondDexDigest(context,2);
        context.getSharedPreferences(flag, Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(KEY_DEX2_SHA1, digest)
                .commit();
    }

    /**
     * Finds the running-process entry whose pid matches this process; null if none matches or the
     * lookup throws.
     */
    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public void waitForDexopt(Context base) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.ohana.flowers", LoadResActivity.class.getName());
        intent.setComponent(componentName);
        // FLAG_ACTIVITY_NEW_TASK is needed because base is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long startWait = System.currentTimeMillis();
        long waitTime = 10 * 1000;//持续时间设定为10s
        // Polls every 200 ms and gives up after 10 seconds, blocking the calling thread meanwhile;
        // an interrupt is printed and polling goes on.
        while (needWait(base)) {
            try {
                long nowWait = System.currentTimeMillis() - startWait;
                Log.d(TAG, "waitForDexopt ms :" + nowWait);
                if (nowWait >= waitTime) {
                    return;
                }
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On lookup failure returns an empty PackageInfo, whose versionName is null.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pi = new PackageInfo();
        }

        return pi;
    }
}
