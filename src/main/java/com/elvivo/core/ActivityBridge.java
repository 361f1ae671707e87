/*
 * Forwards the game activity's lifecycle and memory events to the native helper singletons through
 * one shared bridge. init hands the activity to PSNetwork, PSNative, SYNative, NmgAudioRecorder
 * and the data center. It must run before activityOnResume, which reaches PowerManager through the
 * stored context. Pause and resume pair up: pause releases a screen-dim wake lock and pauses
 * media, and resume acquires the lock and resumes media.
 */
package com.elvivo.core;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.elvivo.core.voice.NmgAudioRecorder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

/**
 * use to forward some cross native-java operation
 * 
 */
public class ActivityBridge {

	/**
	 * Clean sets this back to null, so a later getInstance builds a new bridge that has no context
	 * and no wake lock until init runs again.
	 */
	static ActivityBridge s_Instance = null;
	/**
	 * Made on the first resume and kept for the bridge's lifetime.
	 */
	private PowerManager.WakeLock m_wakelock = null;
	private Cocos2dxActivity m_context = null; //defined for  initDatacenter
	/**
	 * get ActivityBridge Instance
	 */
	public static ActivityBridge getInstance() {
		if (s_Instance == null) {
			s_Instance = new ActivityBridge();
		}
		return s_Instance;
	}

	public void init(Cocos2dxActivity context) {
		PSNetwork.init(context);
		PSNative.init(context);
		SYNative.getInstance().init(context);
		NmgAudioRecorder.getInstance().init(context);
		
		m_context = context;
		
		MoMoDateCenter.getInstance().initDataCenter(m_context);
	}

	/**
	 * clean the resource in the ActivityBridge
	 */
	public void Clean() {
		s_Instance = null;
		SYNative.getInstance().Clean();
	}

	/**
	 * notice this method is defined to use with 'onTrimMemory'
	 */
	public void onLowMemory() {
		// Both memory callbacks raise the same warning; the trim level is not passed on.
		SYNative.getInstance().ReceiveMemoryWarning();
	}

	/**
	 * use to receive the memory warning msg
	 * @param level
	 */
	public void onTrimMemory(int level) {
		SYNative.getInstance().ReceiveMemoryWarning();
	}

	public void onStop() {		
	}

	public void onDestroy() {
		SYNative.getInstance().Clean();
		NmgAudioRecorder.getInstance().Clean();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void appBecomeActive() {
	}
	public void appBecomeBackgroud() {
	}

	// onPause
	public void activityOnPuase() {
		// The null check covers a pause that comes before any resume, when no lock exists yet.
		if (m_wakelock != null) {
			if (m_wakelock.isHeld()) {
				m_wakelock.release();
			}
		}
		SYNative.getInstance().pauseMedia();
	}
	
	// onResume
	public void activityOnResume() {		
		if (m_wakelock == null) {
			m_wakelock = ((PowerManager) m_context.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
							"XIYOUWAKELOCK");
			// With reference counting off, repeated resumes do not stack acquires, so the single
			// release in activityOnPuase always frees the lock.
			m_wakelock.setReferenceCounted(false);
		}
		m_wakelock.acquire();
		SYNative.getInstance().resumeMedia();
	}
}
