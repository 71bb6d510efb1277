// Stand-in for the game SDK: one account bound to a user.
package com.bytedance.ttgame.rocketapi.account;

public class ExtraBindData {
    public long userId;
    public String nickname;
    public String avatar_url;
    public int user_type;
}
