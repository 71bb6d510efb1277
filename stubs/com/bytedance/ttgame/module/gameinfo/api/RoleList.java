// Stand-in for the game SDK's game-info module: the player's roles.
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.List;

public class RoleList {
    public List<Role> roleList;

    public List<Role> getRoleList() {
        return roleList;
    }
}
