/*
 * Stand-in for the Cocos2d-x engine's PSNetwork utils, which are not part of this project: init keeps
 * the activity.
 */
package org.cocos2dx.utils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSNetwork {

	private static Cocos2dxActivity sActivity = null;

	public static void init(Cocos2dxActivity activity) {
		sActivity = activity;
	}
}
