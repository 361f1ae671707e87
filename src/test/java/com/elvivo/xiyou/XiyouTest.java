/*
 * Checks the Xiyou activity over its lifecycle. On create it hands itself to SYNative and
 * MoMoDateCenter and installs CrashHandler. It holds the wake lock and isActive only in the
 * foreground, logs uncaught exceptions and passes them on, and forwards results and new intents to
 * the channel adapter. On destroy it drops three singletons.
 */
package com.elvivo.xiyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.PowerManager;

import com.elvivo.core.ActivityBridge;
import com.elvivo.core.CrashHandler;
import com.elvivo.core.MoMoDateCenter;
import com.elvivo.core.SYNative;
import com.elvivo.core.TestApp;
import com.elvivo.core.voice.NmgAudioRecorder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class XiyouTest {

	@After
	public void tearDown() {
		TestApp.close();
	}

	@Test
	public void startSetsUpTheBridgeAndCrashLog() {
		Xiyou activity = TestApp.start().get();
		assertSame(activity, SYNative.getInstance().getContext());
		assertSame(activity, MoMoDateCenter.getInstance().getContext());
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void foregroundHoldsTheWakeLockAndBackgroundClearsActive() {
		ActivityController<Xiyou> controller = TestApp.start();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertTrue(Xiyou.isActive);

		// Marked as backgrounded before pause and stop, so stop runs with the process already seen
		// as out of the foreground.
		TestApp.toBackground(controller.get());
		controller.pause();
		assertFalse(lock.isHeld());
		controller.stop();
		assertFalse(Xiyou.isActive);

		// Returning to the front takes the same lock again and sets isActive.
		controller.restart().resume();
		assertTrue(lock.isHeld());
		assertTrue(Xiyou.isActive);
	}

	@Test
	public void uncaughtExceptionsAreAppendedToTheCrashLog() throws Exception {
		final List<Throwable> passedOn = new ArrayList<Throwable>();
		// Installed before start; the assertions need each exception to reach this handler after
		// CrashHandler logs it.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
		TestApp.start();
		// Called again with null after start; both exceptions must still be logged and passed on.
		CrashHandler.getInstance().init(null);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
		// Cleared so this handler does not stay the default for later tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(2, passedOn.size());

		File log = new File(CrashHandler.getSDCardPath(), "xiyouCrashLog.log");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.startsWith("==============="));
		assertTrue(text.contains("IllegalStateException: first"));
		// Each entry opens with a row of '=' signs; the second exception after the last row shows
		// entries are appended, not overwritten.
		assertTrue(text.indexOf("IllegalStateException: second") > text.lastIndexOf("==============="));
	}

	@Test
	public void activityResultsAndNewIntentsReachTheChannel() {
		ActivityController<Xiyou> controller = TestApp.start();
		controller.get().onActivityResult(7, 1, new Intent("pay"));
		controller.newIntent(new Intent("login"));
		String heard = ShadowLog.getLogsForTag("LJInter").toString();
		assertTrue(heard.contains("ActivityResult 7 1"));
		assertTrue(heard.contains("onNewIntent Intent { act=login"));
	}

	@Test
	public void destroyReleasesTheBridgeSYNativeAndRecorder() {
		TestApp.start();
		ActivityBridge bridge = ActivityBridge.getInstance();
		SYNative sy = SYNative.getInstance();
		NmgAudioRecorder recorder = NmgAudioRecorder.getInstance();
		TestApp.close();
		// A new instance from each getInstance shows destroying the activity cleared all three
		// singletons.
		assertNotSame(bridge, ActivityBridge.getInstance());
		assertNotSame(sy, SYNative.getInstance());
		assertNotSame(recorder, NmgAudioRecorder.getInstance());
	}
}
