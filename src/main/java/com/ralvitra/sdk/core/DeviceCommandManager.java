/*
 * Routes each device message to a socket chosen at send time: the device's authenticated LAN link
 * if LanDeviceManager has one, otherwise the server link. The IR helpers turn an IR attribute
 * change or a match code into a DeviceOperateRequest with a single attribute and send it through
 * the same routing.
 */
package com.ralvitra.sdk.core;

import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.domain.IRMatchCodeInfo.IRMatchCode;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.protocol.MessageBase;
import com.ralvitra.sdk.protocol.device.DeviceOperateRequest;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.IrCodeUtils;
import com.ralvitra.sdk.util.Log;

import org.json.JSONObject;

/**
 * Sends device messages (operate, status, upgrade, subscribe) over the device's LAN connection
 * when it has one, else over the server connection. Replies reach the listeners through the
 * messages themselves.
 */
public class DeviceCommandManager {

	private static final String TAG = DeviceCommandManager.class.getSimpleName();

	private static DeviceCommandManager mInstance = null;

	private DeviceCommandManager() {
	}

	public static synchronized DeviceCommandManager getInstance() {
		if (mInstance == null) {
			mInstance = new DeviceCommandManager();
		}
		return mInstance;
	}

	public void send(MessageBase message) {
		LanDeviceManager manager = LanDeviceManager.getInstance();
		SocketConnection connection = manager.getLanDevice(message.getTarget());
		// A LAN link that exists but has not finished auth counts as absent here, so messages go
		// to the server until auth completes.
		if (connection == null) {
			connection = manager.getServerConnection();
		}
		// With no link at all the message fails at once through its own onTimeout instead of being
		// queued.
		if (connection == null) {
			Log.e(TAG, "no connection for " + message.getTarget());
			message.onTimeout();
			return;
		}
		manager.send(connection, message);
	}

	/**
	 * Sends the IR code for setting irAttr to its value in values (the IR device's current
	 * attributes with the new value), as aid 28.
	 */
	public void sendIRCommand(String did, String deviceType, String irAttr, JSONObject values) {
		String code = IrCodeUtils.buildOptCode(irAttr, values.optString(irAttr), values, true);
		// When no code can be built nothing is sent. Listeners get event 7 with error code -9 and
		// a message that carries only the device id.
		if (code == null) {
			Result result = new Result();
			result.setErrorCode("-9");
			ReceivedDeviceMessage message = new ReceivedDeviceMessage();
			message.setDeviceId(did);
			Dispatcher.getInstance().dispatch(7, result, message);
			return;
		}
		DeviceOperateRequest request = new DeviceOperateRequest(did);
		request.setAttributes(new String[] { IrCodeUtils.IrKey.SEND_THIRD_OPT_CODE.getValue() }, new String[] { code });
		send(request);
	}

	/**
	 * Sends a matched IR code library entry to the IR device, as aid 27.
	 */
	public void sendMatchCode(String did, IRMatchCode matchCode) {
		JSONObject match = matchCode.getMatchJsonObj();
		// A missing match object is sent as {}, and quotes in the JSON text are escaped before it
		// becomes the attribute value.
		String value = IrCodeUtils.escapeQuotes(match != null ? match.toString() : "{}");
		DeviceOperateRequest request = new DeviceOperateRequest(did);
		request.setAttributes(new String[] { IrCodeUtils.IrKey.SEND_THIRD_MATCH_CODE.getValue() }, new String[] { value });
		send(request);
	}
}
