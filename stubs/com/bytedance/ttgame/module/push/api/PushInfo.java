// Stand-in for the game SDK's push module: one push message.
package com.bytedance.ttgame.module.push.api;

public class PushInfo {
}
