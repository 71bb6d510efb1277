package com.zentetia.game;

import android.content.Context;

/**
 * Native crashes are caught by the game's native library: registering hands it the request.
 */
public class NativeCrashHandler {
    private Context ctx;

    public void registerForNativeCrash(Context ctx) {
        this.ctx = ctx;
        nRegisterForNativeCrash();
    }

    private native boolean nRegisterForNativeCrash();
}
