// Stand-in for the game SDK's security module: takes the player's details.
package com.bytedance.ttgame.module.secure.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface ISecureService extends IService {
    void setUserInfo(int level, String game, String areaInfo);
}
