package com.ralvitra.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.SearchedLanDevice;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import stub.api.ApiServer;
import stub.cloud.CloudServer;

/**
 * The LAN side of a bound pad: the search reaches the pads at the ralvitra.lan address; the pad's
 * LAN port 7681, answered by the test, is connected and authenticated with the LAN key of the
 * device list, commands then go over that link keyed with it, and a closed link reports it offline.
 */
public class LanLinkTest extends SdkTestBase {

	ServerSocket lan;
	CloudServer cloud;

	@Override
	protected void stopServers() {
		try {
			lan.close();
		} catch (java.io.IOException ignored) {
		}
		cloud.stop();
	}

	@Test
	public void knownDeviceFoundOnTheLanIsControlledOverIt() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		lan = new ServerSocket(7681, 5, loopback);
		lan.setSoTimeout(10000);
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
		sdk.stopSearchLanDevices();
		sdk.connectLanDevice("d1", found.getIp(), false);
		Socket device = lan.accept();
		device.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(device.getInputStream());
		byte[] auth = readFrame(in);
		assertArrayEquals(frame(8, (auth[3] & 0xFF) << 8 | auth[4] & 0xFF, Arrays.copyOfRange(auth, 9, 13),
				Arrays.copyOfRange(auth, 13, 15), "k1"), auth);
		device.getOutputStream().write(frame(8, 1, new byte[2], new byte[0], "k1"));
		assertTrue(await("connect").ok());
		assertEquals("d1 DEVICE_LAN_ONLINE", await("onoff").a);

		sdk.operateDevice("d1", new String[] { "128" }, new String[] { "1" });
		byte[] opt = readFrame(in);
		byte[] data = Arrays.copyOfRange(opt, 9, opt.length - 16);
		assertArrayEquals(frame(17, (opt[3] & 0xFF) << 8 | opt[4] & 0xFF, data, new byte[0], "k1"), opt);
		JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
		assertEquals("opt", json.getString("cmd"));
		assertEquals("1", json.getJSONObject("as").getString("128"));
		String answer = "{\"mid\":\"" + json.getString("mid") + "\",\"code\":0}";
		device.getOutputStream().write(frame(17, 2, answer.getBytes(StandardCharsets.UTF_8), new byte[0], "k1"));
		ReceivedDeviceMessage message = (ReceivedDeviceMessage) await("msg").a;
		assertTrue(message.isRespMsg());
		assertEquals("1", message.getAidStatusList().get(0).getValue());
		assertEquals("the command went past the LAN link", "0", cloud.aids("d1").get("128"));

		device.close();
		assertEquals("d1 DEVICE_LAN_OFFLINE", await("onoff").a);
	}
}
