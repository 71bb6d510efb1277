package com.zentetia.game;

/**
 * Watches for screenshots. GameActivity holds one but starts nothing on it.
 */
public class ScreenShotListenManager {
}
