/*
 * Bridges a Cocos2d-x game to the Rocket SDK for login, account binding, account switching,
 * product queries, payment, server and role lists, and age-gate checks. Each request entry point
 * first stores the caller's native callback index in a static field, then starts an asynchronous
 * SDK call. When the SDK answers, a matching success or failure helper posts a runnable to the GL
 * thread. That runnable reports the stored index to the native callbackResult with status 1 for
 * success or 0 for failure, plus a JSON string or message. setGameActivity must run before any
 * call that uses gameActivity.
 */
package com.zentetia.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.module.gameinfo.api.GameInfoError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All request state is static, so the shared instance only holds the pending payment-order list
 * and forwards payment results.
 */
public class BdSdk {

    private static Activity gameActivity;
    /**
     * Log tag shared by every Log call in this class.
     */
    private static String TAG = "FlowersTag BdSdk";
    private static BdSdk bdSdk;
    /**
     * Each of these index fields keeps the native callback index of the most recent request of one
     * kind. The SDK callbacks read it back when they post a result, so it has to be set before the
     * SDK call is started.
     */
    private static long loginGameIndex;
    private static long logOutGameIndex;
    private static long switchAccountIndex;
    private static long bindEventIndex;
    private static long unBindEventIndex;
    private static long autoLoginIndex;
    private static long lastLoginIndex;
    private static long productIndex;
    private static long payGameIndex;
    private static long serverListIndex;
    private static long roleListIndex;
    private static long serverRoleListIndex;
    private static long screenShotIndex;
    private static long shareViewIndex;
    private static long judgeAgeGateIndex;

    /**
     * Comma-separated order ids collected by addExtraPayOrder and returned by getPayFinishArr.
     */
    String extraPayOrder = "";
    private boolean allowScreenShot = false;
    /**
     * Lazily creates the shared instance on first use; later calls return the same object.
     */
    public static BdSdk getInstance() {
        if (bdSdk == null) {
            bdSdk = new BdSdk();
        }
        return bdSdk;
    }

    /**
     * Stores the activity that the SDK login, bind, logout and pay calls receive. A null activity
     * is rejected with a NullPointerException rather than stored.
     */
    void setGameActivity(Activity activity) {
        Log.d(TAG, "setGameActivity");
        if (activity == null)
        {
            throw new NullPointerException("main activity is null");
        }
        gameActivity = activity;
    }
    /**
     * Builds the list by appending: starting from "", adding "A1" gives "A1", and then adding "B2"
     * gives "A1,B2". The length check decides whether a comma separator is needed or the value is
     * simply replaced.
     */
    void addExtraPayOrder(String orderId){
        if(extraPayOrder.length()>1)
            extraPayOrder = extraPayOrder + ","+ orderId;
        else
            extraPayOrder = orderId;
    }
    /**
     * Wraps the collected ids in brackets, so "A1,B2" is returned as "[A1,B2]". An empty list
     * returns "[]".
     */
    public static String getPayFinishArr(){
        return "["+getInstance().extraPayOrder+"]";
    }
    /**
     * Only logs the request and result codes; no SDK handling is done here.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode:"+requestCode+ " resultCode: "+resultCode);
    }

    /**
     * The login type selects the route. Type 0 runs auto login and type 30 runs last-account
     * login, both posted to the UI thread and both reporting through their own index fields. Any
     * other type is passed straight to the SDK's no-UI login and reports through loginGameIndex.
     */
    public static void loginNoUI(final int loginType , String authPara, long callbackIndex){
        Log.d(TAG, "LoginNoUI:"+loginType);
        if (loginType == 0){
            try {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        autoLoginNoUI(callbackIndex);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (loginType == 30){
            try {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lastLoginNoUI(callbackIndex);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Set only on the direct path, because the two UI-thread routes store the index in their
        // own fields.
        loginGameIndex = callbackIndex;
        Rocket.getInstance().loginNoUI(gameActivity, loginType,new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "LoginNoUI:onSuccess");
                // Prefixing "" turns the open id into a string, so a null id becomes "null"
                // instead of throwing.
                String openId = "" + Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity);
                loginHeroCB(loginType,BDUtil.userInfoToJsonStr(data,openId));
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "LoginNoUI:onFailed "+data.message);
                loginHeroErrorCB(loginType,data.message);
            }
        });
    }
    /**
     * Reports success with an empty JSON object "{}" and failure with the SDK message, both
     * through logOutGameIndex.
     */
    public static void logoutNoUI(long callbackIndex){
        Log.d(TAG, "logoutNoUI:");
        logOutGameIndex = callbackIndex;
        Rocket.getInstance().logout(gameActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "LogOut:onSuccess");
                logOutCB(1,new JSONObject().toString());
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "LogOut:onFailed");
                logOutCBFail(1,data.message);
            }
        });
    }
    /**
     * Asks the SDK directly and returns synchronously; no callback index is involved.
     */
    public static  boolean isLogin(){
        Log.d(TAG, "isLogin:");
        return Rocket.getInstance().isLogin();
    }

    public static boolean isCanAutoLogin(){
        boolean flag = Rocket.getInstance().isCanAutoLoginNoUI();
        Log.d(TAG, "isCanAutoLogin:"+flag);
        return flag;
    }
    /**
     * authPara carries the login type as decimal text, for example "5" becomes 5L. Non-numeric
     * text makes Long.parseLong throw NumberFormatException before the SDK is called.
     */
    public static void switchAccountNoUI(String authPara, long callbackIndex ){
        Log.d(TAG, "switchAccountNoUI:");
        switchAccountIndex = callbackIndex;
        long loginType = Long.parseLong(authPara);
        Rocket.getInstance().switchAccountNoUI(loginType,new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "switch:onSuccess");
                switchAccountCB(1,BDUtil.userInfoToJsonStr(data,""+ Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity)));
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "switch:onFailed");
                String str = "";
                // Failure data or its message may be null here, so an empty string is sent in that
                // case.
                if(data!=null && data.message!= null){
                    str = data.message;
                }
                switchAccountCBFail(0,str);
            }

            // A logout during the switch is reported to the game as a success with an empty JSON
            // object "{}", not as a failure.
            @Override
            public void onLogout(UserInfoResult data) {
                Log.d(TAG, "switch:onLogout");
                UserInfo userInfo = data.data;
                switchAccountCB(1,new JSONObject().toString());
            }
        });
    }
    /**
     * Success returns the user info JSON through bindEventIndex. The failure codes are handled
     * below: -1014 starts a forced rebind, and -1020 is sent to the game as the JSON
     * {"code":-1020}. Any other failure sends the SDK message.
     */
    public static void bindNoUI(final int loginType, long callbackIndex){
        Log.d(TAG, "bindNoUI:"+loginType);
        bindEventIndex = callbackIndex;
        Rocket.getInstance().authBindNoUI(gameActivity, loginType,new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "BindNoUI:onSuccess");
                String openId = "" + Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity);
                bindHeroEventCB(loginType,BDUtil.userInfoToJsonStr(data,openId));
                
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "bindNoUI:onFailed " + data.message);
                if (data.code == -1014){
                    // The forced rebind is posted to the UI thread and reuses the same callback
                    // index, so its outcome reaches the same native listener.
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            forceRebindNoUI(loginType,callbackIndex);
                        }
                    });
                }else if (data.code == -1020){
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", -1020);
                    } catch (JSONException e) {
                        Log.i(TAG, "获取参数失败:" + e);
                    }
                    bindHeroEventCBFail(loginType,object.toString());
                }else{
                    bindHeroEventCBFail(loginType,data.message);
                }

            }
        });
    }
    
    /**
     * Both outcomes report to the game as a failure carrying {"code":-1014}. The game therefore
     * learns only that the account conflict path ran, not whether the rebind itself succeeded.
     */
    public static void forceRebindNoUI(int loginType, long callbackIndex){
        bindEventIndex = callbackIndex;
        Log.d(TAG, "forceRebindNoUI:" + loginType);
        Rocket.getInstance().forceRebindNoUI(gameActivity, loginType, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "forceRebindNoUI:onSuccess");
                JSONObject object = new JSONObject();
                try {
                    object.put("code", -1014);
                } catch (JSONException e) {
                    Log.i(TAG, "获取参数失败:" + e);
                }
                bindHeroEventCBFail(loginType,object.toString());
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "forceRebindNoUI:onFailed" + data.message);
                JSONObject object = new JSONObject();
                try {
                    object.put("code", -1014);
                } catch (JSONException e) {
                    Log.i(TAG, "获取参数失败:" + e);
                }
                bindHeroEventCBFail(loginType,object.toString());
            }

        });
    }
    /**
     * Login type 0 is treated as type 1 before unbinding.
     */
    public static void unBindNoUI(int loginType , long callbackIndex ){
        if (loginType==0)
        {
            loginType = 1;
        }
        Log.d(TAG, "unBindNoUI:"+loginType);
        unBindEventIndex = callbackIndex;
        // Copied into an effectively final local so the anonymous callback can capture the
        // possibly reassigned login type.
        int finalLoginType = loginType;
        Rocket.getInstance().unBindNoUI(gameActivity, loginType,new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "unBindNoUI:onSuccess");
                String openId = "" + Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity);
                unBindHeroEventCB(finalLoginType, BDUtil.userInfoToJsonStr(data,openId));
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "unBindNoUI:onFailed "+data.message);
                unBindHeroEventCBFail(finalLoginType, data.message);
            }
        });
    }
    
    /**
     * Reports through autoLoginIndex, except on failure code -1007. In that case it falls back to
     * a normal login using the user type from the failure data.
     */
    public static void autoLoginNoUI(long callbackIndex){
        Log.d(TAG, "autoLoginNoUI");
        autoLoginIndex = callbackIndex;
        Rocket.getInstance().autoLoginNoUI(new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult data) {
                Log.d(TAG, "autoLoginNoUI:onSuccess");
                autoLoginEventCB(1,BDUtil.userInfoToJsonStr(data,""+ Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity)));
            }

            @Override
            public void onFailed(UserInfoResult data) {
                Log.d(TAG, "autoLoginNoUI:onFailed "+data.message);

                if(data.code == -1007){
                    // The same callback index is passed on. loginNoUI stores it in loginGameIndex,
                    // so the fallback result reaches the listener that asked for auto login.
                    loginNoUI(data.data.getExtraData().getUserType(),"",callbackIndex);
                }else
                    autoLoginEventCBFail(1,data.message);
            }
        });
    }
    /**
     * Reports the outcome of logging in with the last used account through lastLoginIndex.
     */
    public static void lastLoginNoUI(long callbackIndex){
        Log.d(TAG, "lastLoginNoUI");
        lastLoginIndex = callbackIndex;
        Rocket.getInstance().lastAccountLogin(new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult data) {
                Log.d(TAG, "lastAccountLogin:onSuccess");
                lastLoginEventCB(1,BDUtil.userInfoToJsonStr(data,""+ Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity)));
            }

            @Override
            public void onFailed(@Nullable UserInfoResult data) {
                Log.d(TAG, "lastAccountLogin:onFailed");
                lastLoginEventCBFail(1,data.message);
            }
        });
    }

    /**
     * The type argument is only logged. The status sent to native code is fixed to 1 by the helper
     * itself, and queueEvent moves the native call onto the GL thread.
     */
    public static void loginHeroCB(int type,final String data ) {
        Log.d(TAG, "loginHeroCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(loginGameIndex, 1, data);
            }
        });
    }
    public static void loginHeroErrorCB(int type,final String data ) {
        Log.d(TAG, "loginHeroErrorCB: type: "+type+ " data: "+data);
        // A null message is replaced by "{}", so native code never receives null from a failure
        // helper.
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(loginGameIndex, 0, callbackData);
            }
        });
    }
    /**
     * Same pattern as loginHeroCB, but reports through bindEventIndex. It is used for bind success
     * only; all bind and rebind failures go through bindHeroEventCBFail.
     */
    public static void bindHeroEventCB(int type,final String data){
        Log.d(TAG, "bindHeroEventCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(bindEventIndex, 1, data);
            }
        });
    }
    public static void bindHeroEventCBFail(int type,final String data ) {
        Log.d(TAG, "bindHeroEventCBFail: type: "+type+ " data: "+data);
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(bindEventIndex, 0, callbackData);
            }
        });
    }
    /**
     * Reports unbind results through unBindEventIndex with status 1; the failure twin below uses
     * status 0.
     */
    public static void unBindHeroEventCB(int type,final String data){
        Log.d(TAG, "unBindHeroEventCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(unBindEventIndex, 1, data);
            }
        });
    }
    public static void unBindHeroEventCBFail(int type,final String data ) {
        Log.d(TAG, "unBindHeroEventCBFail: type: "+type+ " data: "+data);
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(unBindEventIndex, 0, callbackData);
            }
        });
    }
    /**
     * Auto-login results go through autoLoginIndex. When auto login falls back to loginNoUI, the
     * result comes through the login helpers instead.
     */
    public static void autoLoginEventCB(int type,final String data){
        Log.d(TAG, "autoLoginEventCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(autoLoginIndex, 1, data);
            }
        });
    }
    public static void autoLoginEventCBFail(int type,final String data ) {
        Log.d(TAG, "autoLoginEventCBFail: type: "+type+ " data: "+data);
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(autoLoginIndex, 0, callbackData);
            }
        });
    }
    /**
     * Last-account login results go through lastLoginIndex with status 1 or 0.
     */
    public static void lastLoginEventCB(int type,final String data){
        Log.d(TAG, "lastLoginEventCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(lastLoginIndex, 1, data);
            }
        });
    }
    public static void lastLoginEventCBFail(int type,final String data ) {
        Log.d(TAG, "lastLoginEventCBFail: type: "+type+ " data: "+data);
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(lastLoginIndex, 0, callbackData);
            }
        });
    }
    /**
     * Logout results go through logOutGameIndex.
     */
    public static void logOutCB(int type,String data ) {
        Log.d(TAG, "logOutCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(logOutGameIndex, 1, data);
            }
        });
    }
    public static void logOutCBFail(int type,final String data ) {
        Log.d(TAG, "logOutCBFail: type: "+type+ " data: "+data);
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(logOutGameIndex, 0, callbackData);
            }
        });
    }
    /**
     * Used for both a switch success and a logout during a switch. Both cases report status 1
     * through switchAccountIndex.
     */
    public static void switchAccountCB(int type,String data ) {
        Log.d(TAG, "switchAccountCB: type: "+type+ " data: "+data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(switchAccountIndex, 1, data);
            }
        });
    }
    public static void switchAccountCBFail(int type,final String data ) {
        Log.d(TAG, "switchAccountCBFail: type: "+type+ " data: "+data);
        String callbackData = data != null ? data : "{}";
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(switchAccountIndex, 0, callbackData);
            }
        });
    }

    /**
     * Expects JSON text with "role_id" and "server_id" string fields. These fields and the SDK
     * open id scope the goods query to one role on one server.
     */
    public static void requestProduct(String productJson, long callbackIndex) throws JSONException {
        Log.d(TAG, "requestProduct: "+productJson);
        productIndex = callbackIndex;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(productJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueryGoodsParams queryGoodsParams = new QueryGoodsParams();
        queryGoodsParams.setSdkOpenId(Rocket.getInstance().getSdkOpenId(GameActivity.m_GameActivity));
        queryGoodsParams.setRoleId(jsonObject.getString("role_id"));
        queryGoodsParams.setServerId(jsonObject.getString("server_id"));
        Rocket.getInstance().queryGoods(GameActivity.m_GameActivity, queryGoodsParams, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(@Nullable RocketGoods rocketGoods) {
                if (rocketGoods.isSuccess()) {
                    List<Goods> allGoods = rocketGoods.getRocketGoods().component1();
                    // The array is assembled by hand. Every field is written as a quoted string,
                    // and activityMsg is always the string "{}". One product therefore looks like
                    // {"appid":"1","productId":"p1",...,"activityMsg":"{}"}.
                    String tempstr =  "[";

                    for (Goods goods : allGoods) {
                        // The string starts as "[" with length 1, so the first product gets no
                        // leading comma. After one object has been appended the length exceeds 10,
                        // so every later product is preceded by a comma.
                        if(tempstr.length()>10)
                            tempstr = tempstr+",";
                        tempstr = tempstr +"{";
                        tempstr = tempstr+"\"appid\":\"";
                        tempstr = tempstr+ goods.getAid();
                        tempstr = tempstr+"\",\"productId\":\"";
                        tempstr = tempstr + goods.getProductId();
                        tempstr = tempstr+"\",\"productName\":\"";
                        tempstr = tempstr + goods.getProductName();
                        tempstr = tempstr+"\",\"price_amount_cent\":\"";
                        tempstr = tempstr + goods.getPrice();
                        tempstr = tempstr+"\",\"price\":\"";
                        tempstr = tempstr + goods.getPriceDesc();
                        tempstr = tempstr+"\",\"price_currency_code\":\"";
                        tempstr = tempstr + goods.getCurrencyType();
                        tempstr = tempstr+"\",\"status\":\"";
                        tempstr = tempstr + goods.getStatus();
                        tempstr = tempstr+"\",\"createTime\":\"";
                        tempstr = tempstr + goods.getCreateTime();
                        tempstr = tempstr+"\",\"updateTime\":\"";
                        tempstr = tempstr + goods.getUpdateTime();
                        tempstr = tempstr+"\",\"goodsType\":\"";
                        tempstr = tempstr + goods.getGoodsType();
                        tempstr = tempstr+"\",\"activityMsg\":\"";
                        tempstr = tempstr + "{}";
                        tempstr = tempstr+"\"";
                        tempstr = tempstr +"}";
                    }
                    // An empty goods list yields "[]" with status 1.
                    tempstr = tempstr +"]";
                    Log.d(TAG, "requestProduct onSuccess: "+tempstr);
                    String finalTempstr = tempstr;
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(productIndex, 1, finalTempstr);
                        }
                    });
                }else {
                    Log.d(TAG, "onFailed1: "+rocketGoods.getCode()+" "+rocketGoods.getMsg());
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(productIndex, 0,"{}");
                        }
                    });
                }
            }

            @Override
            public void onFailed(@Nullable RocketGoods rocketGoods) {
                Log.d(TAG, "onFailed: "+rocketGoods.getCode()+" "+rocketGoods.getMsg());
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(productIndex, 0,"{}");
                    }
                });

            }
        });
    }

    /**
     * Expects JSON text whose values are all strings. roleVipLevel and amount must be decimal
     * integers such as "3" and "600", because Integer.parseInt converts them and throws on other
     * text.
     */
    public static void buyProduct(String productJson, long callbackIndex) throws JSONException {
        Log.d(TAG, "buyProduct: "+productJson);
        payGameIndex = callbackIndex;
        JSONObject json = null;
        try {
            json = new JSONObject(productJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every payInfo setter below reads a required key. A missing key makes getString throw
        // JSONException before the SDK pay call is reached.
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setSdkOpenId(Rocket.getInstance().getSdkOpenId(gameActivity));
        payInfo.setProductId(json.getString("productId"));
        payInfo.setServerId(json.getString("serverId"));
        payInfo.setRoleId(json.getString("roleId"));
        payInfo.setRoleName(json.getString("roleName"));
        payInfo.setRoleLevel(json.getString("roleLevel"));
        payInfo.setRoleVipLevel(Integer.parseInt(json.getString("roleVipLevel")));
        payInfo.setExtraInfo(json.getString("orderAdditionalInfo"));
        payInfo.setActivity(json.getString("activity"));
        payInfo.setAmount(Integer.parseInt(json.getString("amount")));
        payInfo.setCurrency(json.getString("productCurrency"));
        // 订阅商品的 productId 以 "subs" 开头
        int goodtype = 1;
        if(json.getString("productId").startsWith("subs"))
            goodtype = 3;
        payInfo.setGoodType(goodtype);
        // 调用接口进入支付流程
        Rocket.getInstance().pay(gameActivity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                Log.d(TAG, "onSuccess pay: rocketPayResult:"+rocketPayResult.toString());
                // Results are routed through the shared instance, which posts them with
                // payGameIndex.
                getInstance().notifyPaySuccess(rocketPayResult);
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                Log.d(TAG, "onFailed pay: code:" + rocketPayResult.getSdkCode()+", errorMsg:"+rocketPayResult.getSdkMessage());
                getInstance().notifyPayFailed(rocketPayResult);
            }
        });

    }
    /**
     * Sends {"orderID":"<game order id>"} with status 1. For example, order "G42" gives
     * {"orderID":"G42"}.
     */
    private void notifyPaySuccess(RocketPayResult result){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(payGameIndex, 1, "{\"orderID\":\"" + result.getGameOrderId() + "\"}");
            }
        });
    }
    /**
     * Sends the SDK message as a quoted string and the code as a bare number, for example
     * {"msg":"cancel","code":-2} with status 0.
     */
    private void  notifyPayFailed(RocketPayResult result){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                callbackResult(payGameIndex, 0,"{\"msg\":\""+ result.getSdkMessage() +"\",\"code\":"+result.getSdkCode()+"}");
            }
        });
    }

    /**
     * Requests the server list with the access token. A null result or an SDK failure both send
     * status 0 with "{}". Otherwise the zone list, converted by BDUtil, is sent with status 1
     * through serverListIndex.
     */
    public static void getGameServersWithAccessToken(String userId,String accessToken, long callbackIndex){
        serverListIndex = callbackIndex;
        Rocket.getInstance().getComponent(IGameInfoService.class).getServerList(accessToken,new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable ServerList result) {
                if ( result == null) {
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(serverListIndex, 0, "{}");
                        }
                    });
                    return;
                }
                String tempstr =  BDUtil.zoneListsToJsonStr(result.getZoneList());
                Log.d(TAG, "onSuccess: getGameServersWithAccessToken:"+tempstr);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(serverListIndex, 1, tempstr);
                    }
                });
            }

            @Override
            public void onFail(@org.jetbrains.annotations.Nullable GameInfoError error) {

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(serverListIndex, 0, "{}");
                    }
                });

            }
        });

    }
    /**
     * Requests the role list. A null result or a null role list is treated as a failure and sends
     * "{}" with status 0 through roleListIndex.
     */
    public static void getGameRolesWithAccessToken(String accessToken,long callbackIndex){
        roleListIndex = callbackIndex;
        Rocket.getInstance().getComponent(IGameInfoService.class).getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable RoleList result) {
                if ( result == null || result.getRoleList() == null) {
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(roleListIndex, 0, "{}");
                        }
                    });
                    return;
                }
                String tempstr =  BDUtil.roleListsToJsonStr(result.getRoleList());
                Log.d(TAG, "onSuccess: getGameRolesWithAccessToken:"+tempstr);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(roleListIndex, 1, tempstr);
                    }
                });
            }
            @Override
            public void onFail(@org.jetbrains.annotations.Nullable GameInfoError error) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(roleListIndex, 0, "{}");
                    }
                });

            }
        });
    }
    /**
     * Requests servers and roles together. The whole result is converted by BDUtil and sent with
     * status 1, while null or failure sends "{}" with status 0 through serverRoleListIndex.
     */
    public static void getGameServersAndRolesWithAccessToken(String userId,String accessToken, long callbackIndex) {
        serverRoleListIndex = callbackIndex;
        Rocket.getInstance().getComponent(IGameInfoService.class).getServerAndRoleList(accessToken, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(@org.jetbrains.annotations.Nullable ServerRoleList result) {
                if (result == null) {
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        public void run() {
                            callbackResult(serverRoleListIndex, 0, "{}");
                        }
                    });
                    return;
                }
                String tempstr = BDUtil.serverAndRoleItemToJsonStr(result);
                Log.d(TAG, "onSuccess: getGameServersAndRolesWithAccessToken:" + tempstr);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(serverRoleListIndex, 1, tempstr);
                    }
                });
            }

            @Override
            public void onFail(@org.jetbrains.annotations.Nullable GameInfoError error) {
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(serverRoleListIndex, 0, "{}");
                    }
                });
            }
        });
    }

    /**
     * Forwards the level, game and area values to the SDK's secure service component.
     */
    public static void setBdUserInfo(int level, String game, String areaInfoRo){
        Rocket.getInstance().getComponent(ISecureService.class).setUserInfo(level,game,areaInfoRo);
    }

    /**
     * Returns the location's toString text, or the literal "location" when the service has no
     * location.
     */
    public String getUserLoaction(){
        Log.d(TAG, "getUserLoaction");
        Location location = Rocket.getInstance().getComponent(ILocationCommonService.class).getLocationInfo(GameActivity.m_GameActivity);
        if(location !=null){
            return location.toString();
        }
        return "location";
    }

    /**
     * Answers synchronously on the calling thread, without queueEvent. The callback index is used
     * directly rather than stored. Status is 1 if the SDK reports the age gate as allowed, else 0,
     * and the message is always empty.
     */
    public static void queryAgeGate(long callbackIndex) {
        boolean isAllowedToJudgeAgeGate = Rocket.getInstance().queryAgeGateStatus();
        if(isAllowedToJudgeAgeGate){
            callbackResult(callbackIndex, 1, "");
        }
        else {
            callbackResult(callbackIndex, 0, "");
        }
    }
    /**
     * Both outcomes carry the BDUtil JSON form of the age-gate result. Only the status (1 or 0)
     * tells the game which path was taken.
     */
    public static void judgeAgeGate(long callbackIndex) {
        judgeAgeGateIndex = callbackIndex;
        Rocket.getInstance().judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(@Nullable AgeGateResult ageGateResult) {
                String tempstr = BDUtil.ageGateResultToJsonStr(ageGateResult);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(judgeAgeGateIndex, 1, tempstr);
                    }
                });
            }

            @Override
            public void onFailed(@Nullable AgeGateResult ageGateResult) {
                String tempstr = BDUtil.ageGateResultToJsonStr(ageGateResult);
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    public void run() {
                        callbackResult(judgeAgeGateIndex,0,tempstr);
                    }
                });
            }
        });
    }
    /**
     * Stores the allowed flag in the SDK, which queryAgeGate later reads back through
     * queryAgeGateStatus.
     */
    public static void modifyAgeGate(boolean allowedToJudgeAgeGate) {
        Rocket.getInstance().modifyAgeGateStatus(allowedToJudgeAgeGate);
    }

    /**
     * Forwards the enabled flag to the SDK component's automatic setup switch for the social login
     * library.
     */
    public static void autoFacebookSdkInit(boolean enabled){
        Rocket.getInstance().getComponent(IRocketApi.class).setupFacebookAutoEnabled(enabled);

    }
    /**
     * Declared native, so its body lives in a loaded native library. Every result in this class
     * reaches the game through it, with status 1 for success and 0 for failure.
     */
    public static native void callbackResult(long callbackIndex, int errorCode, String message);
}
