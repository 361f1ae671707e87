/*
 * start builds a Xiyou activity and keeps its controller, and close takes it down after each test.
 * toBackground makes the process look backgrounded, and luaCalls joins the Lua bridge's log into
 * one string.
 */
package com.elvivo.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.elvivo.xiyou.Xiyou;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Xiyou as Android does, shuts it down after each test, and reads what reached Lua from
 * the Lua bridge stand-in's log.
 */
public final class TestApp {

	private static ActivityController<Xiyou> controller = null;

	public static ActivityController<Xiyou> start() {
		// setup runs create, start, post-create and resume and makes the activity visible.
		controller = Robolectric.buildActivity(Xiyou.class).setup();
		return controller;
	}

	public static void close() {
		// An activity a test already destroyed is not taken through pause, stop and destroy again.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
		controller = null;
	}

	/** Android's view of this process leaving the foreground. */
	public static void toBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
				context.getPackageName(), 1, null);
		// A cached importance marks this package as out of the foreground for code reading the
		// running processes.
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	public static String luaCalls() {
		StringBuilder sb = new StringBuilder();
		// One line per logged call or release, in the order logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}
}
