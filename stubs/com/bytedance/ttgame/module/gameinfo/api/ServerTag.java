// Stand-in for the game SDK's game-info module: a name and value tagging a server.
package com.bytedance.ttgame.module.gameinfo.api;

public class ServerTag {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
