// Stand-in for the game SDK: one product of the store.
package com.bytedance.ttgame.rocketapi.pay;

public class Goods {
    public String aid;
    public String productId;
    public String productName;
    public long price;
    public String priceDesc;
    public String currencyType;
    public int status;
    public long createTime;
    public long updateTime;
    public int goodsType;

    public String getAid() {
        return aid;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getGoodsType() {
        return goodsType;
    }
}
