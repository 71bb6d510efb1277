// Stand-in for the game SDK's game-info module: one game server.
package com.bytedance.ttgame.module.gameinfo.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerInfo {
    public String serverName;
    public int serverId;
    public int serverType;
    public int opStatus;
    public int realServerId;
    public int onlineLoad;
    public boolean merged;
    public final Map<String, String> entry = new HashMap<>();
    public long openTimestamp;
    public String extraInfo;
    public final Map<String, String> extraKV = new HashMap<>();
    public String pingAddr;
    public final List<ServerTag> tags = new ArrayList<>();

    public String getServerName() {
        return serverName;
    }

    public int getServerId() {
        return serverId;
    }

    public int getServerType() {
        return serverType;
    }

    public int getOpStatus() {
        return opStatus;
    }

    public int getRealServerId() {
        return realServerId;
    }

    public int getOnlineLoad() {
        return onlineLoad;
    }

    public boolean isMerged() {
        return merged;
    }

    public Map<String, String> getEntry() {
        return entry;
    }

    public long getOpenTimestamp() {
        return openTimestamp;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Map<String, String> getExtraKV() {
        return extraKV;
    }

    public String getPingAddr() {
        return pingAddr;
    }

    public List<ServerTag> getTags() {
        return tags;
    }
}
