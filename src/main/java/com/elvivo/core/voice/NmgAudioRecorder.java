/*
 * Keeps one lazily created recorder for the whole process, together with the activity handed to
 * init; Clean empties both.
 */
package com.elvivo.core.voice;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's voice recorder, a singleton that ActivityBridge sets up with the activity and
 * releases when the activity is destroyed.
 */
public class NmgAudioRecorder {

	private static NmgAudioRecorder s_Instance = null;
	private Cocos2dxActivity mContext = null;

	public static NmgAudioRecorder getInstance() {
		if (s_Instance == null) {
			s_Instance = new NmgAudioRecorder();
		}
		return s_Instance;
	}

	/**
	 * Only stores the activity, so a recorder created after Clean has a null context until init is
	 * called on it again.
	 */
	public void init(Cocos2dxActivity ct) {
		mContext = ct;
	}

	/**
	 * Drops the activity and the instance, so the next getInstance() answers a new recorder.
	 */
	public void Clean() {
		mContext = null;
		s_Instance = null;
	}
}
