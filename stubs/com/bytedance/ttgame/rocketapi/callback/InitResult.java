// Stand-in for the game SDK: a successful init, with the device id.
package com.bytedance.ttgame.rocketapi.callback;

public class InitResult {
    public final String did;

    public InitResult(String did) {
        this.did = did;
    }
}
