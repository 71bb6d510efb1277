// Stand-in for the game SDK: the answer to an account call.
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
    void onSuccess(T data);

    void onFailed(T data);
}
