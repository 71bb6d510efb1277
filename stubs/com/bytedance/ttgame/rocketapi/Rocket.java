// Stand-in for the game SDK's entry point. No account server, game server or store is here: each
// call that takes a callback answers with what a test or a run set for it beforehand by
// setAnswer, success or failure; with nothing set it answers failure with a result that says the
// service is not here. pay therefore answers unpaid unless a test sets it to succeed. init answers
// success with a device id made on the device. The sign-in state follows the account of the last
// successful sign-in answer. The extra-order and push callbacks are kept, so that a test can
// deliver a completed order or a push; the last login type, the payment, the events and the
// user info are kept as given, and the location is what a test or a run set (none at first).
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.gameinfo.api.GameInfoError;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.push.api.IPushCallback;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Rocket {
    public static final int NOT_HERE = -1;
    private static Rocket instance;

    /**
     * Each entry is keyed by call name and holds {Boolean success, result}; a call with no entry
     * takes the failure branch with its own not-here result.
     */
    private final Map<String, Object[]> answers = new HashMap<>();
    private final Components components = new Components();
    private UserInfo account;
    private boolean ageGateAllowed;

    public IPayCallback<RocketPayResult> extraPayCallback;
    public final List<IPushCallback> pushCallbacks = new ArrayList<>();
    public RocketPayInfo payInfo;
    public int loginType;
    public final List<String> events = new ArrayList<>();
    public boolean facebookAutoEnabled;
    public Object[] secureUserInfo;
    public Location location;

    public static Rocket getInstance() {
        if (instance == null) {
            instance = new Rocket();
        }
        return instance;
    }

    /** Sets what the call of that name answers from now on. */
    public void setAnswer(String call, boolean success, Object result) {
        answers.put(call, new Object[]{success, result});
    }

    private boolean succeeds(String call) {
        Object[] answer = answers.get(call);
        return answer != null && (Boolean) answer[0];
    }

    @SuppressWarnings("unchecked")
    private <T> T result(String call, T notHere) {
        Object[] answer = answers.get(call);
        return answer == null ? notHere : (T) answer[1];
    }

    private static String notHere(String call) {
        return call + ": the service is not here";
    }

    public void init(Application application, InitCallback callback, IService... modules) {
        callback.onSuccess(new InitResult(UUID.randomUUID().toString()));
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        extraPayCallback = callback;
    }

    public void appWillOpenUrl(Uri uri, Context context) {
    }

    /**
     * One shared Components object stands for every service here, so each interface it implements
     * gets that same object and any other type gets null.
     */
    public <T> T getComponent(Class<T> type) {
        return type.isInstance(components) ? type.cast(components) : null;
    }

    private <T> void answer(String call, T notHere, IAccountCallback<T> callback) {
        T result = result(call, notHere);
        if (succeeds(call)) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    private <T> void answer(String call, T notHere, IPayCallback<T> callback) {
        T result = result(call, notHere);
        if (succeeds(call)) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    private void answerAccount(String call, boolean signIn, IAccountCallback<UserInfoResult> callback) {
        if (signIn && succeeds(call)) {
            // This reads the result with a null default, which is safe because succeeds has
            // already found an entry; a successful answer whose data is null leaves the stub
            // signed out.
            account = this.<UserInfoResult>result(call, null).data;
        }
        answer(call, new UserInfoResult(NOT_HERE, notHere(call), null), callback);
    }

    public void loginNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        this.loginType = loginType;
        answerAccount("loginNoUI", true, callback);
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        answerAccount("autoLoginNoUI", true, callback);
    }

    public void lastAccountLogin(IAccountCallback<UserInfoResult> callback) {
        answerAccount("lastAccountLogin", true, callback);
    }

    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // The account is cleared before the callback runs, so isLogin is already false inside
        // onSuccess.
        if (succeeds("logout")) {
            account = null;
        }
        answerAccount("logout", false, callback);
    }

    public void authBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        this.loginType = loginType;
        answerAccount("authBindNoUI", false, callback);
    }

    public void forceRebindNoUI(Activity activity, int loginType, int flag, IAccountCallback<UserInfoResult> callback) {
        this.loginType = loginType;
        answerAccount("forceRebindNoUI", false, callback);
    }

    public void unBindNoUI(Activity activity, int loginType, IAccountCallback<UserInfoResult> callback) {
        this.loginType = loginType;
        answerAccount("unBindNoUI", false, callback);
    }

    /** A successful answer without a user is a switch that ended signed out. */
    public void switchAccountNoUI(long loginType, ISwitchCallback<UserInfoResult> callback) {
        String call = "switchAccountNoUI";
        UserInfoResult result = result(call, new UserInfoResult(NOT_HERE, notHere(call), null));
        if (!succeeds(call)) {
            callback.onFailed(result);
            return;
        }
        // A successful switch replaces the account even when data is null, while the other account
        // calls keep it unless they sign in.
        account = result.data;
        if (account == null) {
            callback.onLogout(result);
        } else {
            callback.onSuccess(result);
        }
    }

    public boolean isLogin() {
        return account != null;
    }

    /**
     * Here auto sign-in counts as possible only while an account is held, so it is false at start
     * and after a successful logout.
     */
    public boolean isCanAutoLoginNoUI() {
        return account != null;
    }

    public String getSdkOpenId(Context context) {
        return account == null ? null : account.sdkOpenId;
    }

    public void queryGoods(Activity activity, QueryGoodsParams params, IPayCallback<RocketGoods> callback) {
        answer("queryGoods", new RocketGoods(false, NOT_HERE, notHere("queryGoods")), callback);
    }

    public void pay(Activity activity, RocketPayInfo info, IPayCallback<RocketPayResult> callback) {
        payInfo = info;
        answer("pay", new RocketPayResult(NOT_HERE, notHere("pay")), callback);
    }

    public boolean queryAgeGateStatus() {
        return ageGateAllowed;
    }

    public void modifyAgeGateStatus(boolean allowedToJudgeAgeGate) {
        ageGateAllowed = allowedToJudgeAgeGate;
    }

    public void judgeAgeGate(IAccountCallback<AgeGateResult> callback) {
        answer("judgeAgeGate", new AgeGateResult(), callback);
    }

    /** The service components that getComponent hands out. */
    private class Components implements IPushService, IGameInfoService, ISecureService, ILocationCommonService, IRocketApi {
        @Override
        public void addPushCallback(IPushCallback callback) {
            pushCallbacks.add(callback);
        }

        private <T> void answerGameInfo(String call, GetGameInfoCallback<T> callback) {
            if (succeeds(call)) {
                callback.onSuccess(result(call, null));
            } else {
                callback.onFail(result(call, new GameInfoError(NOT_HERE, notHere(call))));
            }
        }

        @Override
        public void getServerList(String accessToken, GetGameInfoCallback<ServerList> callback) {
            answerGameInfo("getServerList", callback);
        }

        @Override
        public void getRoleList(GetGameInfoCallback<RoleList> callback) {
            answerGameInfo("getRoleList", callback);
        }

        @Override
        public void getServerAndRoleList(String accessToken, GetGameInfoCallback<ServerRoleList> callback) {
            answerGameInfo("getServerAndRoleList", callback);
        }

        @Override
        public void setUserInfo(int level, String game, String areaInfo) {
            secureUserInfo = new Object[]{level, game, areaInfo};
        }

        @Override
        public Location getLocationInfo(Context context) {
            return location;
        }

        @Override
        public void onEvent(String eventName, JSONObject params) {
            // Each event is stored as its name joined to the JSON text of its params, for example
            // "pay{\"amount\":1}"; a null params gives the name followed by "null".
            events.add(eventName + params);
        }

        @Override
        public void setupFacebookAutoEnabled(boolean enabled) {
            facebookAutoEnabled = enabled;
        }
    }
}
