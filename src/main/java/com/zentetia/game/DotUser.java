package com.zentetia.game;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and device fields sent with every dot. toJsonString gives them as the JSON object that
 * ServerDot formats a command into.
 */
public class DotUser {
    private static String TAG = "FlowersTag DotUser";

    private String appVersion = "";
    private String osVersion = "";
    private String deviceModel = "";
    private String deviceId = "";

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The user's values, then "commands":{%s}, the one slot for ServerDot's command. Any % in a
     * value is doubled, so that formatting gives it back unchanged.
     */
    public String toJsonString() {
        JSONObject user = new JSONObject();
        try {
            user.put("appVersion", appVersion);
            user.put("osVersion", osVersion);
            user.put("deviceModel", deviceModel);
            user.put("deviceId", deviceId);
        } catch (JSONException e) {
            Log.i(TAG, "获取参数失败:" + e);
        }
        String json = user.toString().replace("%", "%%");
        return json.substring(0, json.length() - 1) + ",\"commands\":{%s}}";
    }
}
