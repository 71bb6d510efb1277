package com.zentetia.network;

import android.content.Context;

/**
 * The game's network module: keeps the application context for the network.
 */
public class PSNetwork {
    public static Context context;

    public static void init(Context activity) {
        context = activity.getApplicationContext();
    }
}
