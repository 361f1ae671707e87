/*
 * Stand-in for the Cocos2d-x engine's Java activity, which is not part of this project: it keeps
 * the activity that last ran onCreate for getContext(), and runs GL-thread work at once, as there
 * is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	private static Cocos2dxActivity sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnGLThread(Runnable runnable) {
		// Runs at once on the caller's thread, unlike Cocos2d-x, which queues it to the GL thread.
		runnable.run();
	}
}
