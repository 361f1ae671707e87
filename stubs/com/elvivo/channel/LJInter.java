/*
 * Stand-in for the channel's login and payment adapter, which is not part of this project (sign-in
 * and billing are not rebuilt): it keeps the activity and logs each call it hears.
 */
package com.elvivo.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class LJInter {

	private static final String TAG = "LJInter";

	private static LJInter sInstance = null;

	private Activity mActivity = null;

	public static LJInter getInstance() {
		if (sInstance == null) {
			sInstance = new LJInter();
		}
		return sInstance;
	}

	public void init(Activity activity) {
		mActivity = activity;
		Log.i(TAG, "init");
	}

	public void Destroy() {
		Log.i(TAG, "Destroy");
		mActivity = null;
	}

	public void ActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "ActivityResult " + requestCode + " " + resultCode);
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void ReStart() {
		Log.i(TAG, "ReStart");
	}

	public void Resume() {
		Log.i(TAG, "Resume");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void Pause() {
		Log.i(TAG, "Pause");
	}

	public void Stop() {
		Log.i(TAG, "Stop");
	}
}
