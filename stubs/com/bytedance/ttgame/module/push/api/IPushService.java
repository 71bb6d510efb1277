// Stand-in for the game SDK's push module: a push reaches the callbacks added here.
package com.bytedance.ttgame.module.push.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IPushService extends IService {
    void addPushCallback(IPushCallback callback);
}
