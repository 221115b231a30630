/*
 * Logs into a local device-cloud server that holds one bound pad, then queries the device list so
 * the SDK learns the pad's LAN key, finds the pad by LAN search and connects to it. Once the cloud
 * kicks the account off, a command must still reach the pad over the LAN and its answer must come
 * back. Marking the pad offline in the cloud server then has to end in a LAN-offline event.
 */
package com.ralvitra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.SearchedLanDevice;

import org.junit.Test;

import stub.api.ApiServer;
import stub.cloud.CloudServer;

/**
 * The LAN side of a bound pad: the search reaches the pads at the ralvitra.lan address and reports LAN control; the
 * pad's LAN port 7681 is connected and authenticated with the LAN key of the device list, commands then go over that
 * link keyed with it, and a pad that goes offline drops the link, which reports it offline on the LAN.
 */
public class LanLinkTest extends SdkTestBase {

	/**
	 * Started inside the test and stopped by the override below, which the base class calls only
	 * after the SDK has stopped.
	 */
	CloudServer cloud;

	@Override
	protected void stopServers() {
		cloud.stop();
	}

	@Test
	public void knownDeviceFoundOnTheLanIsControlledOverIt() throws Exception {
		// Port 0 lets the system pick free ports, which are read back through tcpPort and
		// httpPort.
		cloud = CloudServer.start(0, 0);
		cloud.addPad("d1", "00:11", "Pad", "mh-pad", "k1", "mh8");
		sdk.setServerAddress("127.0.0.1:" + cloud.tcpPort(), "http://127.0.0.1:" + cloud.httpPort());
		sdk.userLogin("mh8", ApiServer.cloudPassword("mh8"), 16);
		assertTrue(await("login").ok());
		// The device list tells the SDK the pad's LAN key
		sdk.queryDeviceList();
		assertTrue(await("list").ok());

		// The search goes to ralvitra.lan (127.0.0.1), where the stand-in's pads answer on 7682
		sdk.startSearchLanDevices(5, true);
		SearchedLanDevice found = (SearchedLanDevice) await("search").a;
		assertEquals("d1", found.getDeviceId());
		// SUPPORT_LAN here depends on the pad already being in the queried device list.
		assertEquals(RalvitraSDKConstant.DEVICE_CONTROL_MODEL.SUPPORT_LAN, found.getControlModel());
		sdk.stopSearchLanDevices();
		sdk.connectLanDevice("d1", found.getIp(), false);
		assertTrue(await("connect").ok());
		assertEquals("d1 DEVICE_LAN_ONLINE", await("onoff").a);

		// Off the cloud, the pad is still reached over the LAN link
		cloud.kickOff("mh8");
		assertEquals(RalvitraSDKConstant.ServerConnStatus.LOGOUT_KICKOFF, await("status").a);
		sdk.operateDevice("d1", new String[] { "128" }, new String[] { "1" });
		ReceivedDeviceMessage message = (ReceivedDeviceMessage) await("msg").a;
		assertTrue(message.isRespMsg());
		assertEquals("1", message.getAidStatusList().get(0).getValue());
		// The value also reached the server-side state of the pad, so the command did more than
		// echo a response.
		assertEquals("1", cloud.aids("d1").get("128"));

		cloud.setOnline("d1", false);
		assertEquals("d1 DEVICE_LAN_OFFLINE", await("onoff").a);
	}
}
