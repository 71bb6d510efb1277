// Stand-in for the game SDK's game-info module: why a query failed.
package com.bytedance.ttgame.module.gameinfo.api;

public class GameInfoError {
    public final int code;
    public final String message;

    public GameInfoError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
