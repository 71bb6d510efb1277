// Stand-in for the game SDK's push module: told of each push received.
package com.bytedance.ttgame.module.push.api;

public interface IPushCallback {
    void onReceivedPush(PushInfo pushInfo);
}
