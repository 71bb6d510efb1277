// Stand-in for the game SDK's game-info module: one of the player's roles.
package com.bytedance.ttgame.module.gameinfo.api;

public class Role {
    public String roleId;
    public String name;
    public int level;
    public String serverName;
    public String avatarUrl;
    public String job;
    public String extra;
    public int realServerId;
    public long loginTime;

    public String getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getServerName() {
        return serverName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getJob() {
        return job;
    }

    public String getExtra() {
        return extra;
    }

    public int getRealServerId() {
        return realServerId;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
