// Stand-in for the game SDK's location module: the device's location, or null when it has none.
package com.bytedance.ttgame.module.loccom.api;

import android.content.Context;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.sdk.module.location.model.Location;

public interface ILocationCommonService extends IService {
    Location getLocationInfo(Context context);
}
