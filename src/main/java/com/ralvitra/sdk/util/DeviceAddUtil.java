/*
 * Runs Wi-Fi provisioning. start registers a LAN search with LanDeviceManager and starts a thread
 * that sends a JSON setWifi command over UDP once a second. The loop runs only while Dispatcher's
 * binding or adding flag is set. The search side clears those flags when it finds the device,
 * which ends the loop. cancel, the 60-second deadline or a send error also end it. The search
 * number from start goes back to every stopSearching call, so only this search stops.
 */
package com.ralvitra.sdk.util;

import android.content.Context;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.core.LanDeviceManager;
import com.ralvitra.sdk.domain.Result;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Adds a Wi-Fi device in setup mode (SET_WIFI_SMART): sends it the router's SSID and password,
 * once a second, while the LAN search runs; the search finds the device in setup mode and binds
 * it (addDevice) or reports it (setDeviceWiFi). Packets go only to the address of setting
 * ralvitra.lan, never to a broadcast address.
 */
public class DeviceAddUtil {

	private static final String TAG = DeviceAddUtil.class.getSimpleName();

	/**
	 * UDP port of the provisioning packets.
	 */
	public static final int WIFI_PORT = 7683;

	/**
	 * Measured from the moment provision starts, not from the call to start.
	 */
	private static final int ADD_TIMEOUT = 60000;

	private static final int SEND_INTERVAL = 1000;

	private final String ssid;

	private final String password;

	private final String name;

	/**
	 * Written by cancel on the caller's thread and read by the provisioning thread.
	 */
	private volatile boolean cancelled = false;

	private Thread thread = null;

	/**
	 * The number of the search this util started; it stops no other.
	 */
	private int search;

	/**
	 * The context is not kept.
	 */
	public DeviceAddUtil(Context context, String ssid, String password, String name) {
		this.ssid = ssid;
		this.password = password;
		this.name = name;
	}

	/**
	 * A device QR code carries the device id as "did=<id>".
	 */
	public static boolean isDeviceCode(String code) {
		return code != null && code.contains("did=");
	}

	/**
	 * Any other scanned code is a share code, which binds without Wi-Fi setup.
	 */
	public static boolean canAddDirect(String code) {
		// For example, "did=42" is a device code and gives false; null, empty and NO_SCAN_CODE
		// also give false.
		return code != null && !code.isEmpty() && !RalvitraSDKConstant.NO_SCAN_CODE.equals(code) && !isDeviceCode(code);
	}

	public void start() {
		Log.i(TAG, "add device " + name + " on " + ssid);
		// The number is kept so that cancel and provision stop only this search.
		search = LanDeviceManager.getInstance().setSearching(true);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				provision();
			}
		}, "DeviceAddUtil");
		thread.start();
	}

	public void cancel() {
		cancelled = true;
		if (thread != null) {
			thread.interrupt();
		}
		Dispatcher.getInstance().setBindingDevice(false);
		LanDeviceManager.getInstance().stopSearching(search);
	}

	/**
	 * Runs until the search has bound or reported the device (both flags cleared), cancel, or
	 * the timeout or a failed send, which report -4.
	 */
	private void provision() {
		Dispatcher dispatcher = Dispatcher.getInstance();
		// Computed once, so the loop fails at the first check after 60000 ms, even if some sends
		// were slow.
		long end = System.currentTimeMillis() + ADD_TIMEOUT;
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// Built once and reused for every send; a null ssid or password drops its key from the
			// JSON.
			byte[] packet = HashUtil.buildContent(new String[] { "cmd", "ssid", "pwd" }, new Object[] { "setWifi", ssid, password }).getBytes("UTF-8");
			InetAddress address = InetAddress.getByName(LanDeviceManager.getLanAddress());
			// The flags are checked before each send, so if neither is set when the thread starts,
			// nothing is sent.
			while (!cancelled && (dispatcher.isBindingDevice() || dispatcher.isAddingDevice())) {
				if (System.currentTimeMillis() > end) {
					// The search stops before the failure is reported, so it does not report the
					// device after the -4.
					LanDeviceManager.getInstance().stopSearching(search);
					fail(dispatcher);
					break;
				}
				socket.send(new DatagramPacket(packet, packet.length, address, WIFI_PORT));
				Thread.sleep(SEND_INTERVAL);
			}
		} catch (IOException e) {
			Log.e(TAG, "provision error:" + e.getMessage());
			// A send error is reported only while the add is still pending, so an add that
			// finished or was cancelled is not reported twice.
			if (!cancelled && (dispatcher.isBindingDevice() || dispatcher.isAddingDevice())) {
				fail(dispatcher);
			}
		} catch (InterruptedException e) {
			Log.i(TAG, "provision cancelled");
		} finally {
			if (socket != null) {
				socket.close();
			}
			// After cancel, the search is already stopped. Otherwise this also stops it on
			// success, when the search cleared the flags.
			if (!cancelled) {
				LanDeviceManager.getInstance().stopSearching(search);
			}
		}
	}

	/**
	 * Reports -4 to the bind (54) or add (11) in progress and clears its flags.
	 */
	private static void fail(Dispatcher dispatcher) {
		Result result = new Result();
		result.setErrorCode("-4");
		// The binding check comes first because addDevice sets both flags. A bind fails with 54, a
		// plain Wi-Fi setup with 11, and both end with the adding flag cleared.
		if (dispatcher.isBindingDevice()) {
			dispatcher.setBindingDevice(false);
			dispatcher.dispatch(54, result, null);
		} else {
			dispatcher.dispatch(11, result, null);
		}
		dispatcher.setAddingDevice(false);
	}
}
