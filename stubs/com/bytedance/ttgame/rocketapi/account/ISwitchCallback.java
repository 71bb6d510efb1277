// Stand-in for the game SDK: the answer to an account switch, which may end signed out.
package com.bytedance.ttgame.rocketapi.account;

public interface ISwitchCallback<T> {
    void onSuccess(T data);

    void onFailed(T data);

    void onLogout(T data);
}
