// Stand-in for the game SDK's game-info module: the game servers and the player's roles.
package com.bytedance.ttgame.module.gameinfo.api;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IGameInfoService extends IService {
    void getServerList(String accessToken, GetGameInfoCallback<ServerList> callback);

    void getRoleList(GetGameInfoCallback<RoleList> callback);

    void getServerAndRoleList(String accessToken, GetGameInfoCallback<ServerRoleList> callback);

    interface GetGameInfoCallback<T> {
        void onSuccess(T result);

        void onFail(GameInfoError error);
    }
}
