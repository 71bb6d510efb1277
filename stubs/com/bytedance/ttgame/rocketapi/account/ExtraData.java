// Stand-in for the game SDK: a user's account details and the accounts bound to it.
package com.bytedance.ttgame.rocketapi.account;

import java.util.ArrayList;
import java.util.List;

public class ExtraData {
    public String channel;
    public String channelId;
    public boolean verified;
    public boolean guest;
    public int userType;
    public List<ExtraBindData> i18nBindData = new ArrayList<>();

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isGuest() {
        return guest;
    }

    public int getUserType() {
        return userType;
    }

    public List<ExtraBindData> getI18nBindData() {
        return i18nBindData;
    }
}
