/*
 * Hosts the Cocos2d-x game activity and forwards Android lifecycle, memory, activity-result and
 * new-intent callbacks to the ActivityBridge and LJInter singletons, in each case after calling
 * the superclass method. Crash reporting and both singletons are initialised in onCreate. The
 * static isActive flag makes sure appBecomeActive and appBecomeBackgroud are each sent once per
 * switch between foreground and background, not on every resume or stop.
 */
package com.elvivo.xiyou;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.elvivo.channel.LJInter;
import com.elvivo.core.ActivityBridge;
import com.elvivo.core.CrashHandler;
import com.elvivo.core.SYNative;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Xiyou extends Cocos2dxActivity{

    static {
        // Runs in a static initializer, so the native library is loaded once, when the class is
        // first initialised and before onCreate.
        System.loadLibrary("game");
    }

	/**
	 * Static, so it outlives any single activity instance; it is true from the first resume until
	 * a stop finds the app no longer in the foreground.
	 */
	public static boolean isActive = false;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		
		CrashHandler.getInstance().init(null);
		Fabric.with(this, new Crashlytics());
		ActivityBridge.getInstance().init(this);
        LJInter.getInstance().init(this);
    }

    public void onLowMemory()
	{
		Log.i("===>>>>> onLowMemory ", " 233333:" );
		super.onLowMemory();
		ActivityBridge.getInstance().onLowMemory();
	}
	public void onTrimMemory(int type)
	{
		Log.i("===>>>>> onTrimMemory ", "type:" + type);
		super.onTrimMemory(type);
		ActivityBridge.getInstance().onTrimMemory(type);
	}

	/**
	 * Passes the keyboard height to the native side unchanged.
	 */
	public void onSoftKeyBoardChange(int nHight)
	{
		SYNative.KeyBoardStateChange(nHight);
	}


	protected void onDestroy() {
		super.onDestroy();
		Log.i("================>>>> xiyou activity ", "onDestroy");
        // LJInter is torn down first; ActivityBridge gets onDestroy and then Clean.
        LJInter.getInstance().Destroy();
		ActivityBridge.getInstance().onDestroy();
		ActivityBridge.getInstance().Clean();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("================>>>> xiyou activity ", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		LJInter.getInstance().ActivityResult(requestCode, resultCode, data);
		ActivityBridge.getInstance().onActivityResult(requestCode, resultCode, data);

	}
	
	protected void onStart() {
        Log.i("================>>>> xiyou activity ", "onStart");
		super.onStart();
        LJInter.getInstance().onStart();

	}

	protected void onRestart() {
        Log.i("================>>>> xiyou activity ", "onRestart");
		super.onRestart();
        LJInter.getInstance().ReStart();
	}
	
	protected void onResume() {
		super.onResume();
		Log.i("================>>>> xiyou activity ", "onResume");
		ActivityBridge.getInstance().activityOnResume();
        LJInter.getInstance().Resume();
		// For example, returning from another screen of this app leaves isActive true, so
		// appBecomeActive is not sent again.
		if(!isActive)
		{
			ActivityBridge.getInstance().appBecomeActive();
			isActive =true;
			
		}
		
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Log.i("================>>>> xiyou activity ", "onNewIntent");
		LJInter.getInstance().onNewIntent(intent);
	}
	
	protected void onPause() {
		super.onPause();
		Log.i("================>>>> xiyou activity ", "onPause");
		ActivityBridge.getInstance().activityOnPuase();
        LJInter.getInstance().Pause();
	}
	
	protected void onStop() {
		super.onStop();
		Log.i("================>>>> xiyou activity ", "onStop");
		LJInter.getInstance().Stop();
		ActivityBridge.getInstance().onStop();
		
		// onStop also runs when this activity is only covered by another screen of the app; this
		// check keeps that case from being treated as going to the background.
		if (!isAppOnForeground()) {
			ActivityBridge.getInstance().appBecomeBackgroud();
			isActive = false;
			System.out.println("   isActive=="+isActive);
		}
	}
	/**
	 * Returns true only when a running process named exactly as the package has
	 * IMPORTANCE_FOREGROUND; a null process list counts as not in the foreground.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	
}
