// Stand-in for the game SDK's game-info module: the player's roles and the zones of game servers.
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.List;

public class ServerRoleList {
    public final List<Role> roleList = new ArrayList<>();
    public final List<ServerZone> serverList = new ArrayList<>();

    public List<Role> getRoleList() {
        return roleList;
    }

    public List<ServerZone> getServerList() {
        return serverList;
    }
}
