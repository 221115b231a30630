/*
 * Gives every SDK test the same setup: the SDK is started with a recorder listener before each
 * test and stopped after it, and each callback lands in a shared list as an Ev. Callbacks are
 * posted to the main looper, so tests call await, which idles the looper and polls the list,
 * taking the first event with the wanted name. The class also holds MD5 and the frame writer and
 * reader that the link tests use to speak the SDK's wire format.
 */
package com.ralvitra.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralvitra.sdk.connect.RalvitraSDK;
import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKListener;
import com.ralvitra.sdk.domain.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the SDK as the app does (startSDK, setSdkListener) and records what reaches the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTestBase {

	/** One callback: its name, its Result (or null), its other argument, the thread it ran on. */
	public static class Ev {
		public final String name;
		public final Result r;
		public final Object a;
		public final Thread thread;

		/**
		 * Records the calling thread, so a test can check that a delivery ran on the main looper's
		 * thread.
		 */
		Ev(String name, Result r, Object a) {
			this.name = name;
			this.r = r;
			this.a = a;
			this.thread = Thread.currentThread();
		}

		/**
		 * Success is coded as 0; events that carry no Result, such as status, onoff or search, are
		 * never ok.
		 */
		public boolean ok() {
			return r != null && r.getSuccess() == 0;
		}
	}

	protected final RalvitraSDK sdk = RalvitraSDK.getInstance();

	/**
	 * Guarded by locking on the list itself, since recorders add on whatever thread calls them
	 * while await reads on the test thread.
	 */
	protected final List<Ev> events = new ArrayList<Ev>();

	protected final Recorder listener = new Recorder();

	@Before
	public void startSdk() {
		// Set before the SDK starts, so the LAN tests search on loopback.
		System.setProperty("ralvitra.lan", "127.0.0.1");
		sdk.setLog(RalvitraSDKConstant.LOG_LEVEL.LOG_LEVEL_NO, false);
		// Registered before startSDK, the order the app uses; DispatcherTest shows listeners added
		// afterwards are seen too.
		sdk.setSdkListener(listener);
		sdk.startSDK(RuntimeEnvironment.getApplication(), null);
		// No delay: a failed connect must not hold back the next test's login
		sdk.setReconnect(false, 0);
	}

	@After
	public void stopSdk() throws Exception {
		// The recorder is removed first, so the callbacks that the sleep and idle flush out reach
		// no recorder and do not land in the next test's events.
		sdk.removeSdkListener(listener);
		sdk.stopSDK();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Called last, after the SDK has stopped.
		stopServers();
	}

	/** Stand-ins stop after the SDK, so that no break of the link is seen. */
	protected void stopServers() throws Exception {
	}

	/**
	 * Returns the lower-case hex of the MD5 of the UTF-8 bytes, always 32 characters; a checked
	 * exception is rethrown as IllegalStateException.
	 */
	protected static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// %02x keeps leading zeros, so the byte 0x0a gives "0a" and not "a".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** AA BB type id(2) D(2) P(2) data payload, then MD5 of all that and the key. */
	protected static byte[] frame(int type, int id, byte[] data, byte[] payload, String key) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// The id and both lengths are written as two big-endian bytes; for example, id 258 gives
		// 0x01 0x02, and any value above 65535 keeps only its low 16 bits.
		o.write(new byte[] { (byte) 0xAA, (byte) 0xBB, (byte) type, (byte) (id >> 8), (byte) id,
				(byte) (data.length >> 8), (byte) data.length, (byte) (payload.length >> 8), (byte) payload.length });
		o.write(data);
		o.write(payload);
		// The signature covers the header, data and payload, then the key's UTF-8 bytes, and is
		// appended as 16 raw bytes.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(o.toByteArray());
		md.update(key.getBytes(StandardCharsets.UTF_8));
		o.write(md.digest());
		return o.toByteArray();
	}

	/** One keyed frame as the SDK wrote it. */
	protected static byte[] readFrame(DataInputStream in) throws Exception {
		byte[] head = new byte[9];
		in.readFully(head);
		// Total length is the 9-byte header plus the data length, the payload length and the
		// 16-byte digest; for example, the login frame for "acc" is 9+2+3+16 = 30 bytes.
		byte[] all = Arrays.copyOf(head, 9 + ((head[5] & 0xFF) << 8 | head[6] & 0xFF) + ((head[7] & 0xFF) << 8 | head[8] & 0xFF) + 16);
		in.readFully(all, 9, all.length - 9);
		return all;
	}

	/** Delivers posted callbacks until one named name arrives (within 20 s), and takes it. */
	protected Ev await(String name) throws InterruptedException {
		// The budget is 20 s of wall clock; each round idles the looper, scans the list, then
		// sleeps 20 ms so that network threads can post.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (events) {
				// The first match in arrival order is removed and returned at once, so the
				// for-each never resumes after the removal; repeated events are taken one per
				// call.
				for (Ev e : events) {
					if (e.name.equals(name)) {
						events.remove(e);
						return e;
					}
				}
			}
			Thread.sleep(20);
		}
		fail("no " + name + " in " + names());
		return null;
	}

	protected List<String> names() {
		List<String> list = new ArrayList<String>();
		synchronized (events) {
			for (Ev e : events) {
				// Each entry reads name(code):argument, for example "reorder(-24):null"; the code
				// part is left out when there is no Result.
				list.add(e.name + (e.r != null ? "(" + e.r.getErrorCode() + ")" : "") + ":" + e.a);
			}
		}
		return list;
	}

	/**
	 * Not static, so every recorder adds to the enclosing test's events; subclasses override a
	 * callback and call add, as DispatcherTest does.
	 */
	public class Recorder extends RalvitraSDKListener {
		void add(String name, Result r, Object a) {
			synchronized (events) {
				events.add(new Ev(name, r, a));
			}
		}

		@Override public void onUserLogin(Result r, String a) { add("login", r, a); }
		@Override public void onUserLoginOut(Result r) { add("logout", r, null); }
		@Override public void onServerConnectStatusChanged(RalvitraSDKConstant.ServerConnStatus a) { add("status", null, a); }
		@Override public void onQueryDeviceList(Result r, DeviceListInfo a) { add("list", r, a); }
		/**
		 * The argument becomes a single string "did STATE", which is the form tests compare
		 * against.
		 */
		@Override public void onDeviceOnOffline(String did, RalvitraSDKConstant.DeviceOnOffline a) { add("onoff", null, did + " " + a); }
		@Override public void onSearchLanDevice(SearchedLanDevice a) { add("search", null, a); }
		@Override public void onAddDevice(Result r, String a) { add("add", r, a); }
		@Override public void onBindDevice(Result r, String a) { add("bind", r, a); }
		@Override public void onConnectLanDevice(Result r, String a) { add("connect", r, a); }
		@Override public void onUnbindDevice(Result r, UnbindDeviceResult a) { add("unbind", r, a); }
		@Override public void onModifyDeviceName(Result r, String a) { add("rename", r, a); }
		@Override public void onGetDeviceShareCode(Result r, DeviceShareCode a) { add("share", r, a); }
		@Override public void onQueryDeviceUsersInfo(Result r, DeviceUsersInfo a) { add("users", r, a); }
		@Override public void onReorderDevice(Result r) { add("reorder", r, null); }
		/**
		 * The question mark keeps this query result apart from the "status" connection events.
		 */
		@Override public void onQueryDeviceStatus(Result r, DeviceStatus a) { add("status?", r, a); }
		@Override public void onReceiveDeviceMessage(Result r, ReceivedDeviceMessage a) { add("msg", r, a); }
		@Override public void onQueryDeviceModuleVersion(Result r, ModuleVersionInfo a) { add("version", r, a); }
		@Override public void onRequestDeviceModuleUpgrade(Result r, ModuleVersionInfo a) { add("upgrade", r, a); }
		@Override public void onReceiveModuleUpdateProgress(ModuleUpdateProgress a) { add("progress", null, a); }
		@Override public void onAddDeviceTimerTask(Result r, AddDeviceTimerTaskResult a) { add("task+", r, a); }
		@Override public void onRemoveDeviceTimerTask(Result r, String a) { add("task-", r, a); }
		@Override public void onGetDeviceTimerTaskList(Result r, DeviceTimerTasks a) { add("tasks", r, a); }
		/**
		 * Only the count is kept; the device id is dropped.
		 */
		@Override public void onGetDeviceTimerTaskCount(Result r, String did, int n) { add("count", r, n); }
		@Override public void onGetIRDeviceBrandList(Result r, IRBrandInfo a) { add("brands", r, a); }
		@Override public void onGetIRDeviceMatchCode(Result r, IRMatchCodeInfo a) { add("match", r, a); }
		@Override public void onGetIRDeviceLib(Result r, String a) { add("lib", r, a); }
		@Override public void onGetDeviceAidStatisticData(Result r, DeviceAidStatisticData a) { add("stat", r, a); }
		@Override public void onGetDeviceAttribute(Result r, DeviceAttributeInfo a) { add("attr", r, a); }
		@Override public void onSaveDevicePrivateData(Result r, String a) { add("data+", r, a); }
		@Override public void onGetDevicePrivateData(Result r, DevicePrivateData a) { add("data", r, a); }
		@Override public void onDeviceGroupOperate(Result r, DeviceGroupOperateInfo a) { add("group", r, a); }
		@Override public void onRegisterUser(Result r, User a) { add("register", r, a); }
		@Override public void onSendValcode(Result r, SentValcodeInfo a) { add("valcode", r, a); }
		@Override public void onModifyUserPassword(Result r) { add("changepw", r, null); }
		@Override public void onGetUserInfo(Result r, User a) { add("user", r, a); }
		@Override public void onCommitFeedback(Result r, RalvitraSDKConstant.FeedbackType a) { add("feedback", r, a); }
		@Override public void onOfficialMessageSubscribe(Result r, Boolean a) { add("subscribe", r, a); }
		@Override public void onQueryOfflineMessages(Result r) { add("offline", r, null); }
		@Override public void onGetAppLatestVersionInfo(Result r, AppLatestVersionInfo a) { add("appver", r, a); }
		@Override public void onGetDeviceGuideInfo(Result r, DeviceGuideInfo a) { add("guide", r, a); }
		@Override public void onReceiveAlarmMsg(Result r, AlarmMsgInfo a) { add("alarm", r, a); }
		@Override public void onReceiveDeviceFaults(Result r, DeviceFaultInfo a) { add("fault", r, a); }
		@Override public void onDevicePermissionChangedNotify(Result r, DevicePermissionChangedNotification a) { add("perm", r, a); }
		@Override public void onReceiveOfficialMessage(Result r, OfficialMessageSummary a) { add("official", r, a); }
	}
}
