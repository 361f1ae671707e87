/*
 * Checks the local push list end to end. Lua's packed string goes through SYNative into a start
 * intent for LocalPushService, which filters the list and saves it as JSON, reloads it when
 * restarted with no intent, and starts and broadcasts it again on destroy. It also checks the
 * notification posted for a due item while the app is in the background.
 */
package com.elvivo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvivo.xiyou.Xiyou;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocalPushServiceTest {

	@After
	public void tearDown() {
		TestApp.close();
	}

	/**
	 * Drains the queue of started-service intents and keeps only the newest, so each call also
	 * clears older starts; gives null when nothing was started since the last drain.
	 */
	private static Intent lastStartedService() {
		Intent last = null;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			last = next;
		}
		return last;
	}

	/**
	 * Uses the service's own layout: "size" holds the count and the items sit under "data0",
	 * "data1" and so on.
	 */
	private static Intent pushIntent(LocalPushData... items) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPushService.class);
		intent.putExtra("size", items.length);
		for (int i = 0; i < items.length; i++) {
			intent.putExtra("data" + i, items[i]);
		}
		return intent;
	}

	private static JSONArray savedList() throws Exception {
		File file = new File(LocalPushService.getSDCardPath(), "xiyoupmsg.dat");
		return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	private static LocalPushData item(Intent intent, int index) {
		return (LocalPushData) intent.getParcelableExtra("data" + index);
	}

	@Test
	public void luaListIsKeptByNameAndHandedToTheService() {
		TestApp.start();
		long later = System.currentTimeMillis() / 1000 + 3600;
		// Entries split on "###" and fields on ":::" as name, message, repeat type, time. "short"
		// lacks a time and "bad" has no numeric one, so both are dropped. The second "a" replaces
		// the first in its place, which is why "uno" with repeat 2 is item 0, "b" is item 1, and
		// the size is 2.
		SYNative.createLocalNotificationInCollection("a:::one:::0:::" + later + "###b:::two:::1:::" + later
				+ "###short:::x:::0###bad:::y:::0:::soon###a:::uno:::2:::" + later);
		Intent sent = lastStartedService();
		assertEquals(LocalPushService.class.getName(), sent.getComponent().getClassName());
		assertEquals(2, sent.getIntExtra("size", 0));
		assertEquals("uno", item(sent, 0).mMsgString);
		assertEquals(2, item(sent, 0).mRepeatType);
		// A delta of 0 needs the long seconds value to come back exactly as the double push time.
		assertEquals(later, item(sent, 0).mPushTime, 0);
		assertEquals("b", item(sent, 1).mNameString);

		// Deleting by name sends the whole remaining list again.
		SYNative.deleteLocalNotification("a");
		sent = lastStartedService();
		assertEquals(1, sent.getIntExtra("size", 0));
		assertEquals("b", item(sent, 0).mNameString);
	}

	@Test
	public void serviceSavesReloadsAndRestartsItsList() throws Exception {
		TestApp.start();
		double now = System.currentTimeMillis() / 1000.0;
		// Two days and 100 seconds back: adding one day leaves it in the past, two days leaves it
		// 100 seconds behind now, so the first future slot is three days on.
		double dailyTime = now - 2 * 86400 - 100;
		ServiceController<LocalPushService> service = Robolectric.buildService(LocalPushService.class,
				pushIntent(new LocalPushData("gone", "m", 0, now - 10),
						new LocalPushData("daily", "m", 1, dailyTime),
						new LocalPushData("later", "m", 0, now + 3600))).create().startCommand(0, 1);
		// "gone" is a one-off already due, so only "daily" and "later" are written, in their
		// original order.
		JSONArray saved = savedList();
		assertEquals(2, saved.length());
		assertEquals("daily", saved.getJSONObject(0).getString("mNameString"));
		assertEquals(dailyTime + 3 * 86400, saved.getJSONObject(0).getDouble("mPushTime"), 0.001);
		assertEquals("later", saved.getJSONObject(1).getString("mNameString"));

		LocalPushService restarted = Robolectric.buildService(LocalPushService.class).create().get();
		// A null intent is how Android restarts a sticky service, so the list must come from the
		// saved file.
		restarted.onStartCommand(null, 0, 2);
		restarted.sendRestartBC();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent reloaded = broadcasts.get(broadcasts.size() - 1);
		assertEquals("Elvivo_Xiyou_RestartService", reloaded.getAction());
		assertEquals(2, reloaded.getIntExtra("size", 0));
		assertEquals("later", item(reloaded, 1).mNameString);
		restarted.onDestroy();

		// Empties the started-service queue so the next check sees only what destroy started.
		lastStartedService();
		// The push thread is private; reflection reaches it to check that destroy stops it within
		// three seconds.
		Field thread = LocalPushService.class.getDeclaredField("mPushThread");
		thread.setAccessible(true);
		Thread pushThread = (Thread) thread.get(service.get());
		service.destroy();
		pushThread.join(3000);
		assertFalse(pushThread.isAlive());
		assertEquals(2, lastStartedService().getIntExtra("size", 0));
		broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(2, broadcasts.get(broadcasts.size() - 1).getIntExtra("size", 0));
		shadowMainLooper().idle();
	}

	@Test
	public void dueItemIsNotifiedWhileInTheBackgroundAndRemoved() throws Exception {
		Xiyou activity = TestApp.start().get();
		TestApp.toBackground(activity);
		double now = System.currentTimeMillis() / 1000.0;
		Robolectric.buildService(LocalPushService.class,
				pushIntent(new LocalPushData("lunch", "Lunch is ready", 0, now + 1))).create().startCommand(0, 1);

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The item falls due on the service's own thread, so the test polls every 100 ms for up to
		// five seconds.
		for (int waited = 0; waited < 5000 && shadowOf(manager).size() == 0; waited += 100) {
			Thread.sleep(100);
		}
		Notification shown = shadowOf(manager).getNotification(0);
		assertEquals("Xiyou", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Lunch is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(shown.icon != 0);
		// A one-off item is removed once notified, leaving the saved list empty.
		assertEquals(0, savedList().length());
	}
}
