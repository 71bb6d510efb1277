// Stand-in for the game SDK: the result of a payment: the order, and the SDK's code and message.
package com.bytedance.ttgame.rocketapi.pay;

public class RocketPayResult {
    public String gameProductId;
    public String gameOrderId;
    public int sdkCode;
    public String sdkMessage;

    public RocketPayResult(int sdkCode, String sdkMessage) {
        this.sdkCode = sdkCode;
        this.sdkMessage = sdkMessage;
    }

    public String getGameProductId() {
        return gameProductId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkMessage() {
        return sdkMessage;
    }
}
