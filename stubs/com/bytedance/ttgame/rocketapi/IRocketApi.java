// Stand-in for the game SDK: the tracking calls of its API component.
package com.bytedance.ttgame.rocketapi;

import com.bytedance.ttgame.framework.module.spi.IService;

import org.json.JSONObject;

public interface IRocketApi extends IService {
    void onEvent(String eventName, JSONObject params);

    void setupFacebookAutoEnabled(boolean enabled);
}
