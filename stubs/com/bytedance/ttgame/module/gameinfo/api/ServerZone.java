// Stand-in for the game SDK's game-info module: a zone and its servers.
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerZone {
    public String name;
    public int zoneId;
    public String extraInfo;
    public int channelId;
    public final Map<String, String> extraKV = new HashMap<>();
    public final List<ServerInfo> serverList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getChannelId() {
        return channelId;
    }

    public Map<String, String> getExtraKV() {
        return extraKV;
    }

    public List<ServerInfo> getServerList() {
        return serverList;
    }
}
