// Stand-in for the game SDK: what a goods query asks for.
package com.bytedance.ttgame.rocketapi.pay;

public class QueryGoodsParams {
    public String sdkOpenId;
    public String roleId;
    public String serverId;

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
