/*
 * Drives RalvitraSDK calls against a local CloudServer, one test per job, and checks the events
 * that reach the listener. Before each test a new server is started with pad d1 held by ACCOUNT,
 * the SDK is pointed at its ports, and the login is confirmed. stopServers shuts the server down
 * afterwards. ok waits for the named event like await does, but also fails the test, showing the
 * error code, unless that event reports success.
 */
package com.ralvitra.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.DeviceAidStatisticAlgType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.DeviceAidStatisticPeriodType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRDeviceType;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRLibVersion;
import com.ralvitra.sdk.connect.RalvitraSDKConstant.IRLibZipType;
import com.ralvitra.sdk.domain.*;

import com.ralvitra.sdk.util.Dispatcher;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stub.api.ApiServer;
import stub.cloud.CloudServer;

/**
 * One short test per SDK job (31-43 of JOBS.md): the public RalvitraSDK calls as the app makes them,
 * against the stand-in device cloud, results through the listener.
 */
public class CloudJobsTest extends SdkTestBase {

	/**
	 * Owns pad d1 in every test; its password always comes from ApiServer.cloudPassword.
	 */
	static final String ACCOUNT = "mh7";

	CloudServer cloud;

	@Before
	public void login() throws Exception {
		// A fresh server for each test, so devices, tasks and groups never carry over from one
		// test to the next.
		cloud = CloudServer.start(0, 0);
		cloud.addPad("d1", "00:11", "Pad", "mh-pad", "k1", ACCOUNT);
		// Both ports are read back from the server that was just started.
		sdk.setServerAddress("127.0.0.1:" + cloud.tcpPort(), "http://127.0.0.1:" + cloud.httpPort());
		sdk.userLogin(ACCOUNT, ApiServer.cloudPassword(ACCOUNT), 16);
		// Every test body starts logged in; a failed login fails the setup, not the test itself.
		assertTrue(await("login").ok());
	}

	@Override
	protected void stopServers() {
		cloud.stop();
	}

	/**
	 * Returns the event, so callers can read its payload after the success check.
	 */
	Ev ok(String name) throws InterruptedException {
		Ev e = await(name);
		assertTrue(name + " failed: " + (e.r != null ? e.r.getErrorCode() : null), e.ok());
		return e;
	}

	@Test
	public void job31SessionLogsInAndOut() throws Exception {
		sdk.userLogout();
		ok("logout");
		// The link is gone: a device request fails at once
		sdk.queryDeviceStatus("d1");
		assertEquals("-4", await("status?").r.getErrorCode());
		// A wrong password reports the cloud's refusal code
		sdk.userLogin(ACCOUNT, "wrong", 16);
		assertEquals("10105", await("login").r.getErrorCode());
		// A login after a failed connect does not wait out the reconnect delay
		sdk.setReconnect(false, 60);
		sdk.setServerAddress("127.0.0.1:1", "http://127.0.0.1:" + cloud.httpPort());
		sdk.userLogin(ACCOUNT, ApiServer.cloudPassword(ACCOUNT), 16);
		assertEquals(RalvitraSDKConstant.ServerConnStatus.CONNECT_TIMEOUT, await("status").a);
		// Pointing back at the running server before the next login lets that login succeed.
		sdk.setServerAddress("127.0.0.1:" + cloud.tcpPort(), "http://127.0.0.1:" + cloud.httpPort());
		sdk.userLogin(ACCOUNT, ApiServer.cloudPassword(ACCOUNT), 16);
		ok("login");
	}

	@Test
	public void job32DeviceListAndOnlinePushes() throws Exception {
		sdk.queryDeviceList();
		// Only d1 exists at this point, so it must be the first device listed.
		Device device = ((DeviceListInfo) ok("list").a).getDeviceList().get(0);
		assertEquals("d1", device.getId());
		assertTrue(device.isOnline());
		// Each online change pushes one onoff event, and the events are checked in the order they
		// were caused.
		cloud.setOnline("d1", false);
		assertEquals("d1 DEVICE_WAN_OFFLINE", await("onoff").a);
		cloud.setOnline("d1", true);
		assertEquals("d1 DEVICE_WAN_ONLINE", await("onoff").a);
	}

	@Test
	public void job33AddDeviceProvisionsSearchesAndBinds() throws Exception {
		// Registered without a host account; the final check shows that addDevice bound it to
		// ACCOUNT.
		cloud.addPad("d2", "00:22", "New", "mh-pad", "k2");
		sdk.addDevice("home", "wifi-pw", "Bed");
		assertEquals("d2", ok("add").a);
		// A search started at once is not stopped by the add; every pad that answers is reported
		sdk.startSearchLanDevices(5, true);
		Set<String> found = new HashSet<String>();
		// Four search events are read, and between them they must name exactly d1 and d2.
		for (int i = 0; i < 4; i++) {
			found.add(((SearchedLanDevice) await("search").a).getDeviceId());
		}
		assertEquals(new HashSet<String>(Arrays.asList("d1", "d2")), found);
		assertEquals(ACCOUNT, cloud.host("d2"));
	}

	@Test
	public void job34DeviceManagement() throws Exception {
		sdk.modifyDeviceName("d1", "Bedroom");
		ok("rename");
		sdk.getDeviceShareCode("d1");
		assertNotNull(((DeviceShareCode) ok("share").a).getDeviceShareCode());
		sdk.queryDeviceUsersInfo("d1");
		DeviceUsersInfo.DeviceUser user = ((DeviceUsersInfo) ok("users").a).getDeviceUserList().get(0);
		assertTrue(user.isHost());
		sdk.reorderDevice(Collections.singletonMap("d1", 3));
		ok("reorder");
		// After the host unbinds, the cloud records no host for the pad.
		sdk.unbindDevice("d1", RalvitraSDKConstant.UnbindType.UNBIND, null);
		ok("unbind");
		assertNull(cloud.host("d1"));
	}

	@Test
	public void job35StatusControlAndReports() throws Exception {
		sdk.subscribeAllDevicesMsg();
		sdk.queryDeviceStatus("d1");
		assertFalse(((DeviceStatus) ok("status?").a).getDeviceAidStatuslist().isEmpty());
		// The aid and value arrays pair up by index, and the check below reads the new value on
		// the cloud side.
		sdk.operateDevice("d1", new String[] { "128" }, new String[] { "1" });
		ReceivedDeviceMessage reply = (ReceivedDeviceMessage) ok("msg").a;
		assertTrue(reply.isRespMsg());
		assertEquals("1", cloud.aids("d1").get("128"));
		// A change made on the cloud side arrives as a report rather than a response.
		cloud.setAid("d1", "102", "47");
		ReceivedDeviceMessage report = (ReceivedDeviceMessage) ok("msg").a;
		assertFalse(report.isRespMsg());
		assertEquals("102", report.getAidStatusList().get(0).getAid());
		assertEquals("47", report.getAidStatusList().get(0).getValue());
	}

	@Test
	public void job36VersionAndUpgrade() throws Exception {
		cloud.setLatestVersion("d1", "2.0.0");
		sdk.queryDeviceModuleVersionInfo("d1");
		ModuleVersionInfo info = (ModuleVersionInfo) ok("version").a;
		assertEquals("2.0.0", info.getNewVersion());
		sdk.requestDeviceModuleUpgrade(info);
		ok("upgrade");
		ModuleUpdateProgress progress;
		// Waits through any number of in-between progress events until the success status arrives.
		do {
			progress = (ModuleUpdateProgress) await("progress").a;
		} while (progress.getCurrentStatus() != RalvitraSDKConstant.ModuleUpdateStatus.UPGRADE_SUCCESS);
		assertEquals("2.0.0", cloud.version("d1"));
	}

	@Test
	public void job37TimerTasks() throws Exception {
		DeviceTimerTaskParam param = new DeviceTimerTaskParam("d1", "warm", "", 0);
		param.setAid("128");
		param.setValue("1");
		param.setTime(600);
		sdk.addDeviceTimerTask(param);
		// The returned id is used to find, count and remove this same task.
		String id = ((AddDeviceTimerTaskResult) ok("task+").a).getTaskId();
		sdk.getDeviceTimerTaskList("d1");
		assertEquals(id, ((DeviceTimerTasks) ok("tasks").a).getDeviceTimerTaskList().get(0).getTaskId());
		sdk.getDeviceTimerTaskCount("d1");
		// The payload is compared to a boxed Integer, so the count must arrive as an Integer.
		assertEquals(1, ok("count").a);
		sdk.removeDeviceTimerTask(id);
		ok("task-");
		sdk.getDeviceTimerTaskCount("d1");
		assertEquals(0, ok("count").a);
	}

	@Test
	public void job38IrRemote() throws Exception {
		sdk.getIRDeviceBrandList(IRDeviceType.AIR_CONDITION, false);
		// The first brand and the first match code are used; no particular brand is needed.
		String bid = ((IRBrandInfo) ok("brands").a).getIRBrandList().get(0).getBid();
		sdk.getIRDeviceMatchCode(IRDeviceType.AIR_CONDITION, bid, IRLibVersion.VERSION_1, IRLibZipType.ZIP_1);
		IRMatchCodeInfo.IRMatchCode match = ((IRMatchCodeInfo) ok("match").a).getIRMatchCodeList().get(0);
		sdk.sendIRMatchCode("d1", match);
		ok("msg");
		sdk.getIRDeviceLib(match, IRLibZipType.ZIP_1);
		// The lib event carries the rid of the downloaded library, which isIRLibExist then finds
		// locally.
		assertEquals(match.getRid(), ok("lib").a);
		assertTrue(sdk.isIRLibExist(match.getRid()));
		// cooling (mode 1) set to 24 C: the code "ar24" of the downloaded library
		sdk.operateIRDevice("d1", "7", "3", new JSONObject().put("26", match.getRid()).put("2", "1").put("3", "24"));
		ok("msg");
		assertEquals("24", cloud.aids("d1").get("3"));
		assertTrue(cloud.aids("d1").get("28").contains("ar24"));
	}

	@Test
	public void job39AttributesPrivateDataAndStatistics() throws Exception {
		sdk.getDeviceAttribute("mh-pad");
		assertFalse(((DeviceAttributeInfo) ok("attr").a).getAidList().isEmpty());
		sdk.saveDevicePrivateData("d1", "{\"side\":\"left\"}");
		ok("data+");
		sdk.getDevicePrivateData("d1");
		assertEquals("{\"side\":\"left\"}", ((DevicePrivateData) ok("data").a).getSavedData());
		// LocalDate.toString gives the ISO date, which the keys of the returned data are expected
		// to start with.
		String today = LocalDate.now().toString();
		cloud.setAid("d1", "142", "220");
		// Two reports of the same aid, so the day's SUM is 220 + 240 = 460.
		cloud.setAid("d1", "142", "240");
		sdk.getDeviceAidStatisticData(new DeviceAidStatisticDataParam("d1", "142", DeviceAidStatisticAlgType.SUM,
				DeviceAidStatisticPeriodType.DAY, today));
		DeviceAidStatisticData stat = (DeviceAidStatisticData) ok("stat").a;
		assertEquals(460, stat.getTotal());
		assertTrue(stat.getStatisticData().keySet().iterator().next().startsWith(today));
	}

	@Test
	public void job40DeviceGroups() throws Exception {
		sdk.addDeviceGroup("Home", Arrays.asList("d1"), "icon");
		// Each group call is followed by its own group event, awaited in turn so the calls never
		// overlap.
		int id = ((DeviceGroupOperateInfo) ok("group").a).getGroupId();
		sdk.modifyDeviceGroupName(id, "House");
		ok("group");
		// Saved with an empty member list; the list check below reads only the name.
		sdk.saveDeviceGroup(id, Collections.<String>emptyList());
		ok("group");
		sdk.queryDeviceList();
		Group group = ((DeviceListInfo) ok("list").a).getDeviceGroupList().get(0);
		assertEquals("House", group.getName());
		sdk.deleteDeviceGroup(id);
		ok("group");
	}

	@Test
	public void job41Account() throws Exception {
		sdk.sendValcode(16, "a@b.c", RalvitraSDKConstant.ValcodeReceiveType.EMAIL, RalvitraSDKConstant.ValcodeType.SMS_TYPE_REGISTER);
		ok("valcode");
		User user = new User();
		user.setEmail("a@b.c");
		user.setPassword("secret");
		// The code is read from the server's record instead of a mailbox.
		sdk.userRegister(user, cloud.lastValcode("a@b.c"), RalvitraSDKConstant.RegisterType.EMAIL);
		ok("register");
		sdk.userLogin("a@b.c", "secret", 16);
		ok("login");
		sdk.getUserInfo();
		assertEquals("a@b.c", ((User) ok("user").a).getEmail());
		sdk.modifyUserPassword("secret", "secret2");
		ok("changepw");
		// Reading user info again after the change shows the session is still valid.
		sdk.getUserInfo();
		ok("user");
	}

	@Test
	public void job42OtherCloudCalls() throws Exception {
		// Content is loaded in advance at the paths that the SDK calls below read.
		cloud.putContent("app/version/mh", "{\"version\":\"3.1\",\"url\":\"u\"}");
		sdk.getAppLatestVersionInfo("mh");
		assertEquals("3.1", ((AppLatestVersionInfo) ok("appver").a).getVersion());
		cloud.putContent("app/device/guide/d1/1", "{\"content\":\"press\"}");
		sdk.getDeviceGuideInfo("d1");
		assertEquals("press", ((DeviceGuideInfo) ok("guide").a).getContent());
		sdk.commitFeedbackAboutDevice("d1", "too warm", "a@b.c", null);
		ok("feedback");
		sdk.officialMessageSubscribe(true);
		ok("subscribe");
		sdk.queryOffLineMessages();
		ok("offline");
	}

	@Test
	public void job43Pushes() throws Exception {
		cloud.alarm("d1", 2, "too hot");
		AlarmMsgInfo alarm = (AlarmMsgInfo) ok("alarm").a;
		assertEquals("d1", alarm.getDeviceId());
		assertEquals("too hot", alarm.getContent());
		assertFalse(alarm.isOffline());
		cloud.fault("d1", "3", "7");
		DeviceFaultInfo fault = (DeviceFaultInfo) ok("fault").a;
		assertEquals("d1", fault.getDeviceId());
		assertArrayEquals(new String[] { "3", "7" }, fault.getDeviceFaults());
		cloud.message(2, "http://x", "News");
		OfficialMessageSummary message = (OfficialMessageSummary) ok("official").a;
		assertEquals("http://x", message.getUrl());
		assertEquals("News", message.getTitle());

		// A member of the pad is told when the host, on another phone, gives the pad to them
		String host = Dispatcher.getInstance().getUser().getUid();
		sdk.getDeviceShareCode("d1");
		String code = ((DeviceShareCode) ok("share").a).getDeviceShareCode();
		// Logs in as a second account on the same SDK, which replaces the host's session.
		sdk.userLogin("mh9", ApiServer.cloudPassword("mh9"), 16);
		ok("login");
		sdk.bindDeviceByShareCode(code);
		ok("bind");
		String member = Dispatcher.getInstance().getUser().getUid();
		String ts = String.valueOf(System.currentTimeMillis());
		HttpURLConnection transfer = (HttpURLConnection) new URL("http://127.0.0.1:" + cloud.httpPort() + "/app/transfer").openConnection();
		transfer.setRequestMethod("POST");
		transfer.setRequestProperty("uid", host);
		transfer.setRequestProperty("ts", ts);
		// The key is md5 of md5(host password) followed by the same ts value sent in the header.
		transfer.setRequestProperty("key", md5(md5(ApiServer.cloudPassword(ACCOUNT)) + ts));
		transfer.setDoOutput(true);
		// The body names pad d1 and the member's uid as the one it is given to.
		transfer.getOutputStream().write(("{\"did\":\"d1\",\"to\":\"" + member + "\"}").getBytes(StandardCharsets.UTF_8));
		assertEquals(200, transfer.getResponseCode());
		// The member's session receives the push, which names ACCOUNT as the nickname.
		DevicePermissionChangedNotification notice = (DevicePermissionChangedNotification) ok("perm").a;
		assertEquals(RalvitraSDKConstant.NotifyMessageType.TRANSFER, notice.getType());
		assertEquals(ACCOUNT, notice.getNickName());
	}
}
