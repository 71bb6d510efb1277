// Stand-in for the Cocos2d-x Lua bridge: Lua is not here, so each call is recorded as
// "function(argument)" for a run or a test to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<>();

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(luaFunctionName + "(" + value + ")");
        return 0;
    }
}
