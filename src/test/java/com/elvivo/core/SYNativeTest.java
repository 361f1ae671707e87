/*
 * Calls SYNative's static entry points the way Lua does, with a Xiyou activity started, and checks
 * each answer string and what reaches Lua through the bridge log. It also covers MoMoDateCenter's
 * report logs and exitGame, which ends the process.
 */
package com.elvivo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;

import com.elvivo.xiyou.Xiyou;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SYNativeTest {

	@After
	public void tearDown() {
		TestApp.close();
	}

	@Test
	public void memoryWarningCallsTheRegisteredLuaFunction() {
		Xiyou activity = TestApp.start().get();
		// The id is kept and called with an empty string when the activity hears onLowMemory.
		assertEquals("1", SYNative.startListenMemoryWarning(11));
		activity.onLowMemory();
		assertTrue(TestApp.luaCalls().contains("call 11 \n"));
	}

	@Test
	public void keyboardHeightReachesLuaOnlyOnceRegistered() {
		Xiyou activity = TestApp.start().get();
		// Id 0 counts as not registered: the change reaches no Lua function and an error is
		// logged.
		SYNative.initKeyBoardCallBack(0);
		activity.onSoftKeyBoardChange(120);
		assertEquals("", TestApp.luaCalls());
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("初始化设置错误").get(0).type);

		SYNative.initKeyBoardCallBack(12);
		activity.onSoftKeyBoardChange(300);
		// The height arrives as a Lua table literal under the key k_s.
		assertEquals("call 12  return { k_s = 300 }\n", TestApp.luaCalls());
	}

	@Test
	public void deviceQueriesAnswerInTheirFormats() throws Exception {
		Xiyou activity = TestApp.start().get();
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// 300 MB in bytes, answered as "300.00" because fields are megabytes with two decimals.
		mi.availMem = 300L * 1024 * 1024;
		shadowOf(am).setMemoryInfo(mi);
		BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
		// The first line of /proc/meminfo holds the total in kB; divided by 1024 it gives the
		// first field in MB.
		long totalKb = Long.parseLong(reader.readLine().replaceAll("[^0-9]", ""));
		reader.close();
		String[] memory = SYNative.getMemoryInfo().split(",");
		assertEquals(String.format("%.2f", totalKb / 1024.0), memory[0]);
		assertEquals("300.00", memory[1]);
		assertTrue(memory[2].matches("\\d+\\.\\d\\d"));

		ShadowBuild.setModel("XY-100");
		assertEquals("XY-100", SYNative.getDeviceName());
		assertEquals("0", SYNative.getLocation());
		assertEquals("1", SYNative.canPlayCG());
		assertEquals("OK", SYNative.createSettingNotification("a,b"));

		// Each row is level, status and expected state: charging below 100 gives 2, charging at
		// 100 gives 0, discharging 1, full 3, not charging 0; for example, the first row answers
		// "85,2".
		int[][] cases = {
				{ 85, BatteryManager.BATTERY_STATUS_CHARGING, 2 },
				{ 100, BatteryManager.BATTERY_STATUS_CHARGING, 0 },
				{ 40, BatteryManager.BATTERY_STATUS_DISCHARGING, 1 },
				{ 100, BatteryManager.BATTERY_STATUS_FULL, 3 },
				{ 40, BatteryManager.BATTERY_STATUS_NOT_CHARGING, 0 } };
		for (int[] c : cases) {
			Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
			battery.putExtra("level", c[0]);
			battery.putExtra("status", c[1]);
			activity.sendStickyBroadcast(battery);
			assertEquals(c[0] + "," + c[2], SYNative.getBatteryInfo());
		}
	}

	@Test
	public void channelInfoComesFromTheManifestAndMetaData() throws Exception {
		Xiyou activity = TestApp.start().get();
		// versionName and versionCode come from the package info; other keys come from application
		// meta-data, else the default.
		assertEquals("1.0", SYNative.getAppChannelInfo("versionName", "none"));
		assertEquals("1", SYNative.getAppChannelInfo("versionCode", "none"));
		assertEquals("none", SYNative.getAppChannelInfo("CHANNEL", "none"));

		PackageInfo info = shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		// An int meta-data value comes back as its decimal string.
		info.applicationInfo.metaData.putInt("CHANNEL", 1024);
		assertEquals("1024", SYNative.getAppChannelInfo("CHANNEL", "none"));
		assertEquals("none", SYNative.getAppChannelInfo("MISSING", "none"));
	}

	@Test
	public void pasteboardTextIsCutAndTheFunctionReleased() {
		Xiyou activity = TestApp.start().get();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("t", "hello world!"));
		// The call answers empty; the first five characters of the clip go to function 21, which
		// is then released.
		assertEquals("", SYNative.getPasteboardText(5, 21));
		assertEquals("call 21 hello\nrelease 21\n", TestApp.luaCalls());

		clipboard.clearPrimaryClip();
		// An empty clipboard still calls the function, with an empty string, and releases it.
		SYNative.getPasteboardText(5, 22);
		assertTrue(TestApp.luaCalls().endsWith("call 22 \nrelease 22\n"));
	}

	@Test
	public void dataReportsLogAndStopWhenReportingIsOff() {
		TestApp.start();
		MoMoDateCenter.DataLoginSuccess("app", "user", "ch");
		MoMoDateCenter.DataPaySuccess("app", "ch", "T1", 6.0f, "gem");
		MoMoDateCenter.DataExit();
		assertEquals("app  user   ch",
				ShadowLog.getLogsForTag("MoMoInter=====>>>>  DataLoginSuccess_ ").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("MoMoInter=====>>>>  DataPaySuccess_ ").get(0).msg.contains("tradeno= T1"));

		// With reporting off nothing is posted: there is no context to post to.
		MoMoDateCenter.OPEN_DATA = false;
		MoMoDateCenter.mContext = null;
		try {
			MoMoDateCenter.DataLoginSuccess("app", "user", "ch");
			MoMoDateCenter.DataPaySuccess("app", "ch", "T2", 6.0f, "gem");
			MoMoDateCenter.DataExit();
		} finally {
			// OPEN_DATA is static, so it is put back for later tests even if a call throws.
			MoMoDateCenter.OPEN_DATA = true;
		}
		assertEquals(3, ShadowLog.getLogsForTag("MoMoInter=====>>>> ").size());
	}

	@Test
	public void exitGameFinishesTheActivityAndEndsTheProcess() {
		Xiyou activity = TestApp.start().get();
		SecurityManager before = System.getSecurityManager();
		// Allows every permission but exit, which becomes a SecurityException carrying the status,
		// so the System.exit inside exitGame cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			SYNative.exitGame();
			fail("the process was not ended");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity is already finishing when exit is reached.
		assertTrue(activity.isFinishing());
	}
}
