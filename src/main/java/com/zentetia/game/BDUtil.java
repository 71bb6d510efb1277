/*
 * Converts account, server-zone, role and age-gate results from the game SDK into JSON strings.
 * List methods build an array by joining each item's JSON text with commas inside brackets. Nested
 * lists are built the same way and parsed back into a JSONArray, so they embed as arrays rather
 * than as quoted text. zoneItemToJsonStr calls serverItemToJsonStr, which calls
 * serverItemTagToJsonStr, and serverAndRoleItemToJsonStr combines the role and zone lists. Each
 * object method catches JSONException, logs it and returns the fields it had already put.
 */
package com.zentetia.game;

import android.util.Log;

import com.bytedance.ttgame.module.gameinfo.api.Role;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerTag;
import com.bytedance.ttgame.module.gameinfo.api.ServerZone;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDUtil {
    private static String TAG = "FlowersTag BDUtil";

    /**
     * The top level holds uid and accessToken, and userInfo nests the channel data, with booleans
     * as 1 or 0 and the bind list as connect_infos. uid is written twice, at the top level and as
     * user_id.
     */
    public static String userInfoToJsonStr(UserInfoResult userInfoResult ,String uid){
        Log.d(TAG, "userInfoToJsonStr");
        UserInfo userinfo = userInfoResult.data;

        ExtraData extraData = userinfo.getExtraData();
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("uid",uid);
            sendObj.put("accessToken",userinfo.getToken());
            JSONObject objUserInfo = new JSONObject();
            objUserInfo.put("channel",extraData.getChannel());
            objUserInfo.put("channel_id",extraData.getChannelId());
            objUserInfo.put("isVerified",extraData.isVerified() ? 1 : 0);
            objUserInfo.put("user_id",uid );
            objUserInfo.put("isGuest",extraData.isGuest() ? 1 : 0);
            // userType is sent as a string.
            objUserInfo.put("userType",""+extraData.getUserType());

            List<ExtraBindData> infos =  extraData.getI18nBindData();
            String strList = "[";
            // Each bound account becomes an object whose fields are all strings; a null field
            // becomes the text null.
            for (ExtraBindData info : infos) {
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("puid",""+info.userId);
                tmpObj.put("nickname",""+info.nickname);
                tmpObj.put("avatar_url",""+info.avatar_url);
                tmpObj.put("user_type",""+ info.user_type );
                // A length above 1 means an item already follows the opening bracket, so a comma
                // is needed: two items give [{...},{...}], and none gives [].
                if(strList.length()>1){
                    strList += ","+tmpObj.toString();
                }else{
                    strList += tmpObj.toString();
                }
            }
            strList+="]";
            // Parsed back so that connect_infos is embedded as an array, not as quoted text.
            JSONArray arrayInfo = new JSONArray( strList);
            objUserInfo.put("connect_infos",arrayInfo);

            sendObj.put("userInfo",objUserInfo);

        }catch (JSONException e){
            // On failure the object built so far is returned; an exception while building
            // connect_infos leaves out userInfo entirely, keeping only uid and accessToken.
            Log.i(TAG, "获取参数失败:"+e);
        }
        return sendObj.toString();

    }

    /**
     * Returns an array string of zone objects; an empty list gives [].
     */
    public static String zoneListsToJsonStr(List<ServerZone> serzones){
        String jsonZoneslist = "[";
        for (ServerZone serzone : serzones) {
            if(jsonZoneslist.length()>1){
                jsonZoneslist += ","+zoneItemToJsonStr(serzone);
            }else{
                jsonZoneslist += zoneItemToJsonStr(serzone);
            }

        }
        jsonZoneslist += "]";
        return jsonZoneslist;
    }

    public static String zoneItemToJsonStr(ServerZone serzone){
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("zoneName",serzone.getName());
            sendObj.put("zoneId",serzone.getZoneId());
            sendObj.put("extraInfo",serzone.getExtraInfo());
            sendObj.put("channelId",serzone.getChannelId());
            // The extraKV map becomes a nested object; the server entry and extraKV below are
            // converted the same way.
            sendObj.put("extraKV",new JSONObject( serzone.getExtraKV()));
            List<ServerInfo> serverInfos = serzone.getServerList();
            String tmpStr ="[";
            for (ServerInfo serverInfo : serverInfos) {
                if(tmpStr.length()>1){
                    tmpStr += ","+serverItemToJsonStr(serverInfo);
                }else{
                    tmpStr += serverItemToJsonStr(serverInfo);
                }
            }
            tmpStr +="]";
            JSONArray serversarr = new JSONArray(tmpStr);
            sendObj.put("servers",serversarr);

        }catch (JSONException e){
            Log.i(TAG, "获取参数失败:"+e);
        }

        return sendObj.toString();

    }

    public static String serverItemToJsonStr(ServerInfo serverinfo){
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("serverName",serverinfo.getServerName());
            sendObj.put("serverId",serverinfo.getServerId());
            sendObj.put("serverType",serverinfo.getServerType());
            sendObj.put("opStatus",serverinfo.getOpStatus());
            sendObj.put("realServerId",serverinfo.getRealServerId());
            sendObj.put("onlineLoad",serverinfo.getOnlineLoad());
            sendObj.put("isMerged",serverinfo.isMerged()?1:0);
            sendObj.put("serverEntry", new JSONObject(serverinfo.getEntry()));
            sendObj.put("openTimestamp",serverinfo.getOpenTimestamp());
            sendObj.put("extraInfo",serverinfo.getExtraInfo());
            sendObj.put("extraKV",new JSONObject( serverinfo.getExtraKV()));
            sendObj.put("pingAddr",serverinfo.getPingAddr());

            // Tags become nested objects through the same comma-joining and parse-back steps.
            List<ServerTag> serverTags = serverinfo.getTags();
            String tmpStr ="[";
            for (ServerTag serverTag : serverTags) {
                if(tmpStr.length()>1){
                    tmpStr += ","+serverItemTagToJsonStr(serverTag);
                }else{
                    tmpStr += serverItemTagToJsonStr(serverTag);
                }
            }
            tmpStr +="]";
            JSONArray tagsarr = new JSONArray(tmpStr);
            sendObj.put("tags",tagsarr);

        }catch (JSONException e){
            Log.i(TAG, "获取参数失败:"+e);
        }
        return sendObj.toString();
    }

    public static String serverItemTagToJsonStr(ServerTag serverTag){
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("tagName",serverTag.getName());
            sendObj.put("tagValue",serverTag.getValue());
        }catch (JSONException e){
            Log.i(TAG, "获取参数失败:"+e);
        }
        return sendObj.toString();
    }

    /**
     * Uses the same bracket and comma pattern as zones; the result stays a string and is not
     * parsed here.
     */
    public static String roleListsToJsonStr(List<Role> roleItems){
        String jsonRolelist = "[";
        for (Role role : roleItems) {
            if(jsonRolelist.length()>1){
                jsonRolelist += ","+roleItemToJsonStr(role);
            }else{
                jsonRolelist += roleItemToJsonStr(role);
            }
        }
        jsonRolelist += "]";
        return jsonRolelist;
    }

    public static String roleItemToJsonStr(Role role){
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("roleId",role.getRoleId());
            sendObj.put("roleName",role.getName());
            sendObj.put("roleLevel",role.getLevel());
            sendObj.put("serverName",role.getServerName());
            sendObj.put("avatarUrl",role.getAvatarUrl());
            sendObj.put("job",role.getJob());
            sendObj.put("extra",role.getExtra());
            sendObj.put("realServerId",role.getRealServerId());
            sendObj.put("loginTime",role.getLoginTime());

        }catch (JSONException e){
            Log.i(TAG, "获取参数失败:"+e);
        }
        return sendObj.toString();
    }

    /**
     * Returns a two-element array with the role array first and the zone array second.
     */
    public static String serverAndRoleItemToJsonStr(ServerRoleList serverRoleList){

        // Both lists are also converted for these log lines, so each list is built twice per call.
        Log.d(TAG, "serverAndRoleItemToJsonStr: "+ BDUtil.roleListsToJsonStr(serverRoleList.getRoleList()));

        Log.d(TAG, "serverAndRoleItemToJsonStr: "+ BDUtil.zoneListsToJsonStr(serverRoleList.getServerList()));
        String tmpStr = "[";

        tmpStr += BDUtil.roleListsToJsonStr(serverRoleList.getRoleList());
        tmpStr += ",";
        tmpStr += BDUtil.zoneListsToJsonStr(serverRoleList.getServerList());
        tmpStr += "]";

        return tmpStr;
    }

    /**
     * Unlike the other methods, the boolean here stays true or false rather than 1 or 0.
     */
    public static String ageGateResultToJsonStr(AgeGateResult ageGateResult){
        JSONObject sendObj = new JSONObject();
        try {
            sendObj.put("currentTimestamp",ageGateResult.getCurrentTimeStamp());
            sendObj.put("windowType",ageGateResult.getWindowType());
            sendObj.put("limitAge",ageGateResult.getLimitAge());
            sendObj.put("isInCoolingPeriod",ageGateResult.isInCoolingPeriod());

        }catch (JSONException e){
            Log.i(TAG, "获取参数失败:"+e);
        }
        return sendObj.toString();

    }


}
