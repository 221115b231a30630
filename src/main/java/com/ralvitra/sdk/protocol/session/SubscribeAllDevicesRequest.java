/*
 * Sends the subscribe command with the base body. A failure is only logged with its code and no
 * event is dispatched, so callers learn nothing of it.
 */
package com.ralvitra.sdk.protocol.session;

import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Log;

/**
 * Subscribe message ("subscribe"): the server pushes the messages of all the user's devices.
 */
public class SubscribeAllDevicesRequest extends ProtocolMessage {

	private static final String TAG = SubscribeAllDevicesRequest.class.getSimpleName();

	public SubscribeAllDevicesRequest() {
		command = "subscribe";
	}

	@Override
	protected void onErrorResponse() {
		// Only logs; there is no retry and no callback.
		Log.e(TAG, "subscribe failed:" + errorCode);
	}
}
