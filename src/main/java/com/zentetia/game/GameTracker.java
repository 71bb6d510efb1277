/*
 * Forwards game analytics and user identity to Firebase Analytics, the Rocket API component and
 * IronSource. setGameActivity must run first because it creates the FirebaseAnalytics instance.
 * logFirebaseEvent skips silently without that instance, but setUserId and setUserProperty use it
 * directly. Event payloads arrive as JSON text and are either flattened into a Bundle of string
 * parameters for Firebase or passed to the Rocket API as a parsed JSONObject.
 */
package com.zentetia.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTracker {

    private static GameTracker gameTracker = null;
    private static Activity gameActivity = null;

    private static String TAG = "FlowersTag GameTracker";

    /**
     * Null until setGameActivity creates it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;



    public static GameTracker getInstance() {
        if (gameTracker == null) {
            gameTracker = new GameTracker();
        }
        return gameTracker;
    }

    public void setGameActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("main activity is null");
        }
        gameActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(gameActivity);
    }

    @SuppressLint("InvalidAnalyticsName")
    public void logFirebaseEvent(String eventName, String jsonstr, int dotCode) {
        if (mFirebaseAnalytics == null || eventName == null) {
            return;
        }
        Log.d(TAG, "logFirebaseEvent: eventName:" + eventName + " jsonstr:" + jsonstr);

        Bundle params = new Bundle();
        // dotCode is added before any JSON keys, so a top-level key named dotCode replaces it.
        params.putString("dotCode", "" + dotCode);
        try{
            // Each top-level key becomes a string parameter through getString. If jsonstr does not
            // parse, no keys are copied and the whole text is sent under message instead.
            JSONObject obj = new JSONObject(jsonstr);   //json 转换
            Iterator<?> it = obj.keys();
            while(it.hasNext()){
                String key = it.next().toString();
                params.putString(key, obj.getString(key));
            }
        }catch(JSONException e){
            //jsonstr is just string , not json format
            if(jsonstr != null)
                params.putString("message", jsonstr);
        }
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    public void setUserId(String uid, int status) {
        Log.d(TAG, "setUserId: uuid: " + uid + " status:" + status);
        // The same id goes to both Firebase and IronSource; status is only logged.
        mFirebaseAnalytics.setUserId(uid);
        IronSource.setUserId(uid);
    }

    public void setAppsFlyerUserID(String uid, boolean ret) {
        Log.d(TAG, "setAppsFlyerUserID: isOpen:" + ret);
    }

    public void setUserProperty(String name, String value) {
        mFirebaseAnalytics.setUserProperty(name, value);
    }


    public void logByteDanceEvent(String eventName, String jsonstr, int source) {
        if (eventName == null) {
            return;
        }
        Log.d(TAG, "logByteDanceEvent: eventName:" + eventName + " jsonstr:" + jsonstr);
        // Text that does not parse leaves rp null, so the event is dropped after the stack trace
        // is printed.
        JSONObject rp = null;
        try {
            rp = new JSONObject(jsonstr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (rp != null) {
            Log.d(TAG, "update log: eventName:" + eventName + " jsonstr:" + jsonstr);
            Rocket.getInstance().getComponent(IRocketApi.class).onEvent(eventName, rp);
        }
    }

    public static void setScreenShot()
    {
        // Only logs; no screenshot is taken here.
        Log.d(TAG, "setScreenShot: " + "setScreenShot: ");
    }

    public static void cleanShareScreenShot()
    {
    }
}
