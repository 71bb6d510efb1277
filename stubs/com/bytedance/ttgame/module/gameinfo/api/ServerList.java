// Stand-in for the game SDK's game-info module: the zones of game servers.
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.List;

public class ServerList {
    public final List<ServerZone> zoneList = new ArrayList<>();

    public List<ServerZone> getZoneList() {
        return zoneList;
    }
}
