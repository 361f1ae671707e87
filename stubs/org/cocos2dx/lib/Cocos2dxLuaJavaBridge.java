/*
 * Stand-in for the Cocos2d-x engine's Lua bridge, which is not part of this project: there is no
 * Lua here, so each call is logged under the tag "Cocos2dxLuaJavaBridge" with the function id and
 * the string, for what reaches Lua to be read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " " + value);
		// Always 0 here; the engine's version is native and returns Lua's result.
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
		return 0;
	}
}
