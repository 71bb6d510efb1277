// Stand-in for the game SDK: what a payment buys, and for whom.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayInfo {
    public String sdkOpenId;
    public String productId;
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public int roleVipLevel;
    public String extraInfo;
    public String activity;
    public int amount;
    public String currency;
    public int goodType;

    public void setSdkOpenId(String sdkOpenId) {
        this.sdkOpenId = sdkOpenId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGoodType(int goodType) {
        this.goodType = goodType;
    }
}
