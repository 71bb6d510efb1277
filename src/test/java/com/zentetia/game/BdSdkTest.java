/*
 * Tests BdSdk against Rocket: each test stores canned answers with setAnswer(method, success,
 * result), calls BdSdk, and then reads the message sent to the native side for a given index and
 * result through answer(). Some tests also read what Rocket kept from the call, such as loginType,
 * payInfo or secureUserInfo. In the expected answers result 1 follows a successful call and 0 a
 * failed one, and the messages are JSON that BdSdk and BDUtil build from Rocket's result objects.
 */
package com.zentetia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ttgame.module.gameinfo.api.Role;
import com.bytedance.ttgame.module.gameinfo.api.RoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerInfo;
import com.bytedance.ttgame.module.gameinfo.api.ServerList;
import com.bytedance.ttgame.module.gameinfo.api.ServerRoleList;
import com.bytedance.ttgame.module.gameinfo.api.ServerTag;
import com.bytedance.ttgame.module.gameinfo.api.ServerZone;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.ExtraBindData;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.Goods;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** BdSdk and BDUtil: account, store, game servers and roles, and the age gate. */
public class BdSdkTest extends AppTest {
    /**
     * The same singleton that the base class resets before every test.
     */
    private final Rocket rocket = Rocket.getInstance();

    @Before
    public void startGameScreen() {
        startGame();
    }

    /**
     * A successful result (code 0) for a verified user of type 2 with one bound account; the token
     * is "token-" plus the open id, so a test can check both from one name.
     */
    private static UserInfoResult user(String openId) {
        UserInfo info = new UserInfo();
        info.sdkOpenId = openId;
        info.token = "token-" + openId;
        info.extraData.verified = true;
        info.extraData.userType = 2;
        ExtraBindData bound = new ExtraBindData();
        bound.userId = 77;
        bound.nickname = "Ann";
        info.extraData.i18nBindData.add(bound);
        return new UserInfoResult(0, "ok", info);
    }

    /** The message of the native call with that index and result. */
    private static String answer(String indexAndResult) {
        // idle() runs first so that posted answers are in the list. The space after the prefix
        // keeps "5 1" from matching "5 10 ..." or "5 1x"; the first matching call wins.
        for (String call : idle()) {
            if (call.startsWith(indexAndResult + " ")) {
                return call.substring(indexAndResult.length() + 1);
            }
        }
        // Fails with the whole list, so a wrong index or result shows what did arrive.
        throw new AssertionError(indexAndResult + " not in " + nativeCalls);
    }

    @Test
    public void loginStateAndLogout() throws Exception {
        rocket.setAnswer("loginNoUI", true, user("open1"));
        BdSdk.loginNoUI(2, "", 5);
        assertTrue(BdSdk.isLogin());
        assertTrue(BdSdk.isCanAutoLogin());
        // Traced: sdkOpenId "open1" gives uid, the token gives accessToken, verified true gives
        // isVerified 1, userType 2 comes back as the string "2", isGuest is 0, and the bound
        // userId 77 comes back as the string puid "77".
        JSONObject login = new JSONObject(answer("5 1"));
        assertEquals("open1", login.getString("uid"));
        assertEquals("token-open1", login.getString("accessToken"));
        JSONObject info = login.getJSONObject("userInfo");
        assertEquals(1, info.getInt("isVerified"));
        assertEquals(0, info.getInt("isGuest"));
        assertEquals("2", info.getString("userType"));
        JSONObject bound = info.getJSONArray("connect_infos").getJSONObject(0);
        assertEquals("77", bound.getString("puid"));
        assertEquals("Ann", bound.getString("nickname"));

        // A successful logout answers "{}" with result 1 and leaves isLogin false.
        rocket.setAnswer("logout", true, new UserInfoResult(0, "", null));
        BdSdk.logoutNoUI(6);
        assertFalse(BdSdk.isLogin());
        assertEquals("{}", answer("6 1"));
    }

    @Test
    public void loginTypesZeroAndThirtyUseAutoAndLastLoginSlots() throws Exception {
        // Login type 0 is answered from the "autoLoginNoUI" slot and type 30 from
        // "lastAccountLogin", as the test's name says.
        rocket.setAnswer("autoLoginNoUI", true, user("auto"));
        rocket.setAnswer("lastAccountLogin", false, new UserInfoResult(-5, null, null));
        BdSdk.loginNoUI(0, "", 11);
        BdSdk.loginNoUI(30, "", 12);
        assertEquals("auto", new JSONObject(answer("11 1")).getString("uid"));
        // The failed last-account login answers "{}" with result 0; its code -5 does not appear in
        // the message.
        assertEquals("{}", answer("12 0"));
    }

    @Test
    public void expiredAutoLoginFallsBackToLoginOfUserType() throws Exception {
        UserInfoResult expired = user("old");
        // Code -1007 marks the stored auto login as failed this way; autoLoginNoUI then logs in
        // again with the old user's type, 5, which Rocket keeps in loginType.
        expired.code = -1007;
        expired.data.extraData.userType = 5;
        rocket.setAnswer("autoLoginNoUI", false, expired);
        rocket.setAnswer("loginNoUI", true, user("open5"));
        BdSdk.autoLoginNoUI(13);
        assertEquals(5, rocket.loginType);
        assertEquals("open5", new JSONObject(answer("13 1")).getString("uid"));
    }

    @Test
    public void bindConflictsAndUnbindAndSwitchLogout() {
        rocket.setAnswer("authBindNoUI", false, new UserInfoResult(-1014, "bound elsewhere", null));
        rocket.setAnswer("forceRebindNoUI", true, user("b"));
        BdSdk.bindNoUI(4, 14);
        // Although a force-rebind answer is stored, the expected message is only the conflict
        // code, at result 0.
        assertEquals("{\"code\":-1014}", answer("14 0"));

        rocket.setAnswer("authBindNoUI", false, new UserInfoResult(-1020, "limit", null));
        BdSdk.bindNoUI(4, 15);
        // Code -1020 is passed on in the same form.
        assertEquals("{\"code\":-1020}", answer("15 0"));

        rocket.setAnswer("unBindNoUI", false, new UserInfoResult(-3, "last account", null));
        BdSdk.unBindNoUI(0, 16);
        assertEquals(1, rocket.loginType);
        // A failed unbind answers with its plain message rather than JSON.
        assertEquals("last account", answer("16 0"));

        rocket.setAnswer("switchAccountNoUI", true, new UserInfoResult(0, "", null));
        BdSdk.switchAccountNoUI("2", 17);
        // Switching account answers "{}" with result 1 on success.
        assertEquals("{}", answer("17 1"));
    }

    private static Goods goods(String productId, long price) {
        Goods goods = new Goods();
        goods.productId = productId;
        goods.price = price;
        goods.goodsType = 1;
        return goods;
    }

    /**
     * The product JSON that buyProduct reads: product id, server and role fields, amount and
     * currency, with only the product id changing between calls.
     */
    private static String product(String productId) {
        return "{\"productId\":\"" + productId + "\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"Ann\","
                + "\"roleLevel\":\"3\",\"roleVipLevel\":\"0\",\"orderAdditionalInfo\":\"\",\"activity\":\"\","
                + "\"amount\":\"99\",\"productCurrency\":\"USD\"}";
    }

    @Test
    public void goodsListAndPaidBuy() throws Exception {
        RocketGoods store = new RocketGoods(true, 0, "");
        // Two goods of type 1, priced 99 and 499.
        store.rocketGoods.goods.addAll(Arrays.asList(goods("gem_1", 99), goods("gem_2", 499)));
        rocket.setAnswer("queryGoods", true, store);
        BdSdk.requestProduct("{\"role_id\":\"r1\",\"server_id\":\"s1\"}", 20);
        JSONArray list = new JSONArray(answer("20 1"));
        assertEquals(2, list.length());
        assertEquals("gem_2", list.getJSONObject(1).getString("productId"));
        // Numbers come back as strings: price 499 as price_amount_cent "499", goodsType 1 as "1".
        assertEquals("499", list.getJSONObject(1).get("price_amount_cent"));
        assertEquals("1", list.getJSONObject(1).get("goodsType"));

        RocketPayResult paid = new RocketPayResult(0, "ok");
        paid.gameOrderId = "order9";
        rocket.setAnswer("pay", true, paid);
        BdSdk.buyProduct(product("gem_1"), 21);
        assertEquals(1, rocket.payInfo.goodType);
        // Buying "gem_1" sends goodType 1, and success answers the order id from gameOrderId as
        // {"orderID":...}.
        assertEquals("{\"orderID\":\"order9\"}", answer("21 1"));
    }

    @Test
    public void storeFailuresAndSubscriptionUnpaidByDefault() throws Exception {
        rocket.setAnswer("queryGoods", true, new RocketGoods(false, 3, "closed"));
        BdSdk.requestProduct("{\"role_id\":\"r1\",\"server_id\":\"s1\"}", 22);
        // A failed goods query answers "{}" with result 0.
        assertEquals("{}", answer("22 0"));

        // No "pay" answer is stored in this test, so the failure below carries Rocket's NOT_HERE
        // code and message; the product "subs_month" is sent with goodType 3.
        BdSdk.buyProduct(product("subs_month"), 23);
        assertEquals(3, rocket.payInfo.goodType);
        JSONObject failure = new JSONObject(answer("23 0"));
        assertEquals(Rocket.NOT_HERE, failure.getInt("code"));
        assertEquals("pay: the service is not here", failure.getString("msg"));
    }

    @Test
    public void serversRolesUserInfoAndLocation() throws Exception {
        // One zone, "Asia", holding one merged server tagged "new", and a role list with one role,
        // "Hero".
        ServerInfo server = new ServerInfo();
        server.serverName = "S1";
        server.merged = true;
        ServerTag tag = new ServerTag();
        tag.name = "new";
        server.tags.add(tag);
        ServerZone zone = new ServerZone();
        zone.name = "Asia";
        zone.serverList.add(server);
        ServerList servers = new ServerList();
        servers.zoneList.add(zone);
        Role role = new Role();
        role.name = "Hero";
        RoleList roles = new RoleList();
        roles.roleList = Collections.singletonList(role);
        rocket.setAnswer("getServerList", true, servers);
        rocket.setAnswer("getRoleList", true, roles);
        rocket.setAnswer("getServerAndRoleList", true, new ServerRoleList());

        // All three requests go out before the first answer() call; each answer() idles, so all
        // three answers are in the list when it searches.
        BdSdk.getGameServersWithAccessToken("u", "t", 30);
        BdSdk.getGameRolesWithAccessToken("t", 31);
        BdSdk.getGameServersAndRolesWithAccessToken("u", "t", 32);
        JSONObject zoneJson = new JSONArray(answer("30 1")).getJSONObject(0);
        assertEquals("Asia", zoneJson.getString("zoneName"));
        JSONObject serverJson = zoneJson.getJSONArray("servers").getJSONObject(0);
        // merged true becomes isMerged 1; zone, tag and role names come back under zoneName,
        // tagName and roleName.
        assertEquals(1, serverJson.getInt("isMerged"));
        assertEquals("new", serverJson.getJSONArray("tags").getJSONObject(0).getString("tagName"));
        assertEquals("Hero", new JSONArray(answer("31 1")).getJSONObject(0).getString("roleName"));
        // An empty server-and-role list answers two empty arrays.
        assertEquals("[[],[]]", answer("32 1"));

        BdSdk.setBdUserInfo(3, "game", "eu");
        // setBdUserInfo hands its three values to Rocket in order.
        assertEquals("[3, game, eu]", Arrays.toString(rocket.secureUserInfo));
        rocket.location = null;
        // With no location Rocket answers "location"; with one, the answer is that location's
        // toString.
        assertEquals("location", BdSdk.getInstance().getUserLoaction());
        rocket.location = new Location();
        assertEquals(rocket.location.toString(), BdSdk.getInstance().getUserLoaction());
    }

    @Test
    public void missingServersOrRolesAnswerZero() {
        // A null server list and an empty role list each answer "{}" with result 0; the combined
        // call has no answer stored at all and answers the same.
        rocket.setAnswer("getServerList", true, null);
        rocket.setAnswer("getRoleList", true, new RoleList());
        BdSdk.getGameServersWithAccessToken("u", "t", 33);
        BdSdk.getGameRolesWithAccessToken("t", 34);
        BdSdk.getGameServersAndRolesWithAccessToken("u", "t", 35);
        List<String> calls = idle();
        assertEquals("[33 0 {}, 34 0 {}, 35 0 {}]", calls.toString());
    }

    @Test
    public void ageGate() throws Exception {
        // queryAgeGate answers with the last value given to modifyAgeGate, 1 for true and 0 for
        // false, with an empty message; nativeCalls is read without idle(), so these are sent at
        // once.
        BdSdk.modifyAgeGate(true);
        BdSdk.queryAgeGate(40);
        BdSdk.modifyAgeGate(false);
        BdSdk.queryAgeGate(41);
        assertEquals("[40 1 , 41 0 ]", nativeCalls.toString());

        AgeGateResult gate = new AgeGateResult();
        gate.limitAge = 13;
        rocket.setAnswer("judgeAgeGate", true, gate);
        BdSdk.judgeAgeGate(42);
        // The age limit from judgeAgeGate's result is passed on as limitAge.
        assertEquals(13, new JSONObject(answer("42 1")).getInt("limitAge"));
    }
}
