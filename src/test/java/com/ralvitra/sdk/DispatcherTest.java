/*
 * Drives the SDK facade through the shared test base and checks what its listeners receive. A call
 * made on a worker thread is delivered only after the main looper runs, to every registered
 * listener and on the main thread, and a listener may unregister itself during delivery. Calls
 * with malformed arguments each produce one failing callback with an error code, with no server
 * involved.
 */
package com.ralvitra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvitra.sdk.domain.ModuleVersionInfo;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Dispatcher's delivery of results to the listeners, and the facade's argument errors that reach
 * them without anything being sent.
 */
public class DispatcherTest extends SdkTestBase {

	@Test
	public void resultsReachListenersOnTheMainThreadOnly() throws Exception {
		final Recorder late = new Recorder();
		final Recorder leaving = new Recorder() {
			@Override
			public void onReceiveDeviceMessage(Result r, ReceivedDeviceMessage a) {
				sdk.removeSdkListener(this);
				add("left", r, a);
			}
		};
		// Listeners registered after startSDK are seen; one may remove itself while called.
		sdk.setSdkListener(leaving);
		sdk.setSdkListener(late);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				// A null device id still yields one "msg" callback per listener: the base
				// recorder, the leaving one (recorded as "left") and the late one make the three
				// events asserted below.
				sdk.operateDevice(null, new String[] { "1" }, new String[] { "2" });
			}
		});
		worker.start();
		worker.join();
		// Nothing may be recorded before the idle, so every delivery must have been posted to the
		// main looper rather than made on the worker thread.
		assertTrue("delivered before the main looper ran", events.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, events.size());
		for (Ev e : events) {
			assertSame(Looper.getMainLooper().getThread(), e.thread);
		}
		// The leaving recorder removed itself on the first pass and late is removed next, so only
		// the base recorder remains, which gives exactly one "msg".
		events.clear();
		sdk.removeSdkListener(late);
		sdk.operateDevice(null, new String[] { "1" }, new String[] { "2" });
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, events.size());
		assertEquals("msg", events.get(0).name);
	}

	@Test
	public void badArgumentsAreReportedWithoutSending() throws Exception {
		// Two ids against one value; the failing result still carries the device id it was given.
		sdk.operateDevice("d1", new String[] { "1", "2" }, new String[] { "3" });
		Ev e = await("msg");
		assertEquals("-9", e.r.getErrorCode());
		assertEquals("d1", ((ReceivedDeviceMessage) e.a).getDeviceId());
		assertFalse(e.ok());

		sdk.operateIRDevice("d1", "tv", null, new JSONObject());
		assertEquals("-9", await("msg").r.getErrorCode());

		sdk.requestDeviceModuleUpgrade(null);
		assertEquals("-9", await("upgrade").r.getErrorCode());
		// A ModuleVersionInfo holding only a device id gives a different code than a null argument
		// does.
		sdk.requestDeviceModuleUpgrade(new ModuleVersionInfo("d1"));
		assertEquals("-10", await("upgrade").r.getErrorCode());

		sdk.connectLanDevice("unknown", "127.0.0.1", false);
		e = await("connect");
		assertEquals("-22", e.r.getErrorCode());
		assertEquals("unknown", e.a);
	}
}
