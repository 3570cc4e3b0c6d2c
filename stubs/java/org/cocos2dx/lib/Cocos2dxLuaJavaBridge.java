// Stand-in for the Cocos2d-x engine's Lua bridge (outside code, not rebuilt here): there are no
// Lua scripts, so each call logs which Lua function got which string.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "LuaBridge";

    public static int retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
        return luaFunctionId;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return luaFunctionId;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " <- " + value);
        // This stub always returns 0, whereas Cocos2d-x runs the Lua function and returns its
        // result.
        return 0;
    }
}
