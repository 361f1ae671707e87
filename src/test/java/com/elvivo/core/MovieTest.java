/*
 * Drives SYNative.playMovie against a started Xiyou activity. The call adds an overlay with a
 * SurfaceView, and playback starts once its surface exists. The Lua function gets true when the
 * movie ends or is skipped and false when the asset cannot be opened; it is then released and the
 * overlay removed.
 */
package com.elvivo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvivo.xiyou.Xiyou;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {

	private ActivityController<Xiyou> controller;

	@Before
	public void setUp() {
		// Robolectric's media player stands in for the decoder: every source plays for two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = TestApp.start();
	}

	@After
	public void tearDown() {
		TestApp.close();
	}

	/** Plays the asset as Lua asks, once the overlay's surface is created. */
	private SurfaceView play(String path, int luaFunction, int canSkip) {
		SYNative.playMovie(path, luaFunction, canSkip);
		SurfaceView surface = controller.get().findViewById(R.id.mv_display);
		// Robolectric's fake holder never creates a surface by itself, so each callback the
		// overlay registered is called by hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// Runs work posted to the main thread, such as starting playback.
		shadowMainLooper().idle();
		return surface;
	}

	private static void touch(SurfaceView surface) {
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void movieOverlayPlaysToTheEndUnlessSkipped() {
		SurfaceView surface = play("intro.mp4", 31, 0);
		assertTrue(SYNative.getInstance().getCGMediaPlay().isPlaying());
		// With skipping off, a touch only shows the stop view and playback goes on.
		touch(surface);
		assertNotNull(controller.get().findViewById(R.id.mv_stop));

		// Three seconds passes the two-second length set in setUp, so completion fires.
		shadowMainLooper().idleFor(Duration.ofSeconds(3));
		// The double space is the log's separator followed by a value that itself starts with a
		// space.
		assertEquals("call 31  return { true }\nrelease 31\n", TestApp.luaCalls());
		assertNull(controller.get().findViewById(R.id.mv_display));
	}

	@Test
	public void touchSkipsWhenAllowed() {
		touch(play("intro.mp4", 32, 1));
		assertEquals("call 32  return { true }\nrelease 32\n", TestApp.luaCalls());
		assertNull(controller.get().findViewById(R.id.mv_display));
		// A skip also releases the player, so SYNative no longer holds one.
		assertNull(SYNative.getInstance().getCGMediaPlay());
	}

	@Test
	public void missingAssetTellsLuaFalseAndClosesTheOverlay() {
		play("missing.mp4", 33, 1);
		assertEquals("call 33  return { false }\nrelease 33\n", TestApp.luaCalls());
		assertNull(controller.get().findViewById(R.id.mv_display));
	}

	@Test
	public void playbackPausesAndResumesWithTheActivity() {
		play("intro.mp4", 34, 0);
		MediaPlayer player = SYNative.getInstance().getCGMediaPlay();
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());
	}
}
