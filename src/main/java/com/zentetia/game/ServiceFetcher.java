/*
 * Looks up a component of the given interface type from the Rocket singleton.
 */
package com.zentetia.game;

import com.bytedance.ttgame.rocketapi.Rocket;

public final class ServiceFetcher {
    public static <T> T fetchService(Class<T> iService) {
        return Rocket.getInstance().getComponent(iService);
    }
}
