// Stand-in for the game SDK: a signed-in user.
package com.bytedance.ttgame.rocketapi.account;

public class UserInfo {
    public String sdkOpenId;
    public String token;
    public ExtraData extraData = new ExtraData();

    public String getToken() {
        return token;
    }

    public ExtraData getExtraData() {
        return extraData;
    }
}
