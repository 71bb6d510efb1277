// Stand-in for the Cocos2d-x helper: only the writable path, which Cocos2dxActivity sets to the
// app's files directory.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    static String sWritablePath = "";

    public static String getCocos2dxWritablePath() {
        return sWritablePath;
    }
}
