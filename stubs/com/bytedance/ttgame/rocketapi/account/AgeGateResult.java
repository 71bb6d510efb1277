// Stand-in for the game SDK: the result of the age gate.
package com.bytedance.ttgame.rocketapi.account;

public class AgeGateResult {
    public long currentTimeStamp;
    public int windowType;
    public int limitAge;
    public boolean inCoolingPeriod;

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public int getWindowType() {
        return windowType;
    }

    public int getLimitAge() {
        return limitAge;
    }

    public boolean isInCoolingPeriod() {
        return inCoolingPeriod;
    }
}
