// Stand-in for the game SDK: the answer to init.
package com.bytedance.ttgame.rocketapi.callback;

public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(int code, String msg);
}
