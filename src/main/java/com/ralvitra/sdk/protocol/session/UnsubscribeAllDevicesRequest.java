/*
 * Sends the unsubscribe command with the base body. A failure is only logged with its code and no
 * event is dispatched, so callers are never told.
 */
package com.ralvitra.sdk.protocol.session;

import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.util.Log;

/**
 * Unsubscribe message ("unsubscribe"): the server stops pushing the messages of the user's devices.
 */
public class UnsubscribeAllDevicesRequest extends ProtocolMessage {

	private static final String TAG = UnsubscribeAllDevicesRequest.class.getSimpleName();

	public UnsubscribeAllDevicesRequest() {
		command = "unsubscribe";
	}

	@Override
	protected void onErrorResponse() {
		// Only logs; there is no retry and no callback.
		Log.e(TAG, "unsubscribe failed:" + errorCode);
	}
}
