// Stand-in for the game SDK: the Application that a game using it extends.
package com.bytedance.ttgame.rocketapi;

import android.app.Application;

public class RocketApplication extends Application {
}
