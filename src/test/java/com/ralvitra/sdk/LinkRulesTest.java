/*
 * Replaces the cloud with a plain ServerSocket that the test reads and writes by hand, building
 * and checking frames with the base's frame and readFrame helpers. Each test starts a login,
 * accepts and answers it through acceptLogin, then feeds the SDK raw bytes and checks either the
 * listener events or the state of the socket. The HTTP test adds a JDK HttpServer that records
 * each request's signing headers and replies with a body and status the test changes between
 * calls.
 */
package com.ralvitra.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvitra.sdk.connect.RalvitraSDKConstant.ServerConnStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the server link, against a socket the test answers frame by frame: frame encoding
 * and signing, the reader (split frames, stray bytes, heartbeats, bad sign and out-of-order ids
 * dropped), login refusal, heartbeat period, reconnect after a break, kickoff, and the signed
 * headers and error codes of the HTTP calls.
 */
public class LinkRulesTest extends SdkTestBase {

	/**
	 * The key both sides sign with: the MD5 hex of the password "pw" that every test logs in with,
	 * as the login frame check in acceptLogin asserts.
	 */
	static final String KEY = md5("pw");

	ServerSocket server;
	Socket link;
	DataInputStream in;
	OutputStream out;

	/**
	 * A type-17 frame whose JSON has cmd "online" makes the SDK report did online on the WAN;
	 * passing a different key yields a frame whose signature the reader must reject.
	 */
	static byte[] push(int id, String did, String key) throws Exception {
		return frame(17, id, ("{\"cmd\":\"online\",\"did\":\"" + did + "\"}").getBytes(StandardCharsets.UTF_8), new byte[0], key);
	}

	@Before
	public void openServer() throws Exception {
		// Backlog 5 on loopback; the 10 s accept timeout turns a connection that never comes into
		// a test failure instead of a hang.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		// Only the TCP link is used by most tests here; the HTTP test sets its own base.
		sdk.setServerAddress("127.0.0.1:" + server.getLocalPort(), "http://127.0.0.1:1");
	}

	@Override
	protected void stopServers() throws Exception {
		server.close();
	}

	/** Accepts the SDK's connection, checks its login frame and accepts it. */
	void acceptLogin(int heartbeatSeconds) throws Exception {
		link = server.accept();
		link.setSoTimeout(10000);
		in = new DataInputStream(link.getInputStream());
		out = link.getOutputStream();
		// The SDK's first frame must be its login; its id (bytes 3 and 4, big-endian) is read back
		// so that the expected frame can be rebuilt with the same id.
		byte[] all = readFrame(in);
		int id = (all[3] & 0xFF) << 8 | all[4] & 0xFF;
		// Expected: type 10, two zero data bytes, the account as payload, signed with KEY.
		assertArrayEquals("login frame as the server checks it",
				frame(10, id, new byte[2], "acc".getBytes(StandardCharsets.UTF_8), KEY), all);
		byte[] session = "{\"uid\":\"u1\"}".getBytes(StandardCharsets.UTF_8);
		// The reply payload is four bytes with the heartbeat period in the last one, then the
		// session JSON; for acceptLogin(1) it starts 0,0,0,1, and its uid "u1" later shows up in
		// the HTTP headers.
		byte[] payload = new byte[4 + session.length];
		payload[3] = (byte) heartbeatSeconds;
		System.arraycopy(session, 0, payload, 4, session.length);
		out.write(frame(10, 100, new byte[2], payload, KEY));
		assertTrue(await("login").ok());
	}

	@Test
	public void readerDropsBadSignAndOutOfOrderFrames() throws Exception {
		sdk.userLogin("acc", "pw", 16);
		acceptLogin(0);
		// The sequence is a stray byte, a frame signed with the wrong key, id 105 right after the
		// login reply's 100, and a bare 3-byte heartbeat. Then comes id 101 split after 12 bytes
		// with a 300 ms pause, so the reader holds a partial frame, and finally id 103. Only 101
		// and 103 may produce events.
		out.write(0x17);
		out.write(push(101, "bad-sign", "other key"));
		out.write(push(105, "gap", KEY));
		out.write(new byte[] { (byte) 0xAA, (byte) 0xBB, 1 });
		byte[] split = push(101, "next", KEY);
		out.write(Arrays.copyOf(split, 12));
		out.flush();
		Thread.sleep(300);
		out.write(Arrays.copyOfRange(split, 12, split.length));
		out.write(push(103, "next-but-one", KEY));
		out.flush();
		assertEquals("next DEVICE_WAN_ONLINE", await("onoff").a);
		assertEquals("next-but-one DEVICE_WAN_ONLINE", await("onoff").a);
		// With both expected events taken, any onoff left over would come from the bad-sign or gap
		// frame.
		assertFalse(names().toString(), names().toString().contains("onoff"));
	}

	@Test
	public void refusedLoginIsReportedAndNotRetried() throws Exception {
		// Reconnect is on, so a missing second login can only come from the refusal itself.
		sdk.setReconnect(true, 1);
		sdk.userLogin("acc", "pw", 16);
		link = server.accept();
		// The login reply carries nonzero data bytes where acceptLogin sends zeros, and the SDK
		// reports that as a failed login.
		link.getOutputStream().write(frame(10, 1, new byte[] { 0x27, 0x0F }, new byte[0], KEY));
		Ev e = await("login");
		assertFalse(e.ok());
		assertEquals("-17", e.r.getErrorCode());
		// The link is closed after the login frame
		link.setSoTimeout(5000);
		// Reading to end of stream proves the SDK closed its side; the 5 s timeout fails the test
		// otherwise.
		while (link.getInputStream().read() >= 0) {
		}
		// Any new connection within 2.5 s would be a retried login.
		server.setSoTimeout(2500);
		try {
			server.accept();
			fail("login retried after a refusal");
		} catch (SocketTimeoutException expected) {
		}
	}

	@Test
	public void brokenLinkIsReportedAndLoggedInAgainUntilKickedOff() throws Exception {
		sdk.setReconnect(true, 1);
		sdk.userLogin("acc", "pw", 16);
		acceptLogin(1);
		// The login reply's 1 s period: a heartbeat within 2 s
		byte[] beat = new byte[3];
		in.readFully(beat);
		// These are the same three bytes the reader test sends as noise, which the reader must
		// skip.
		assertArrayEquals(new byte[] { (byte) 0xAA, (byte) 0xBB, 1 }, beat);
		// Closing from the server side breaks the link; with reconnect on, the SDK reports
		// CONNECT_BREAK and connects again, and acceptLogin checks that as a full fresh login.
		link.close();
		assertEquals(ServerConnStatus.CONNECT_BREAK, await("status").a);
		acceptLogin(0);
		assertEquals(ServerConnStatus.RECONNECTING, await("status").a);
		out.write(frame(17, 101, "{\"cmd\":\"kickoff\"}".getBytes(StandardCharsets.UTF_8), new byte[0], KEY));
		assertEquals(ServerConnStatus.LOGOUT_KICKOFF, await("status").a);
		// After the kickoff the SDK closes the link, so the next read sees end of stream.
		assertEquals(-1, in.read());
	}

	@Test
	public void httpCallsAreSignedAndTheirFailuresMapped() throws Exception {
		final List<Map<String, String>> seen = new ArrayList<Map<String, String>>();
		// One-element arrays let the handler lambda see values that the test changes between
		// calls.
		final int[] status = { 200 };
		final String[] body = { "{\"code\":0}" };
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			Map<String, String> h = new HashMap<String, String>();
			// Each request keeps only these headers plus its method and path, one map per request
			// in arrival order.
			for (String name : new String[] { "ts", "uid", "key" }) {
				h.put(name, exchange.getRequestHeaders().getFirst(name));
			}
			h.put("path", exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			seen.add(h);
			byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "application/json");
			exchange.sendResponseHeaders(status[0], bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			// The login below still reaches the socket from openServer, so only the HTTP base
			// changes here.
			sdk.setServerAddress(null, base);
			sdk.userLogin("acc", "pw", 16);
			acceptLogin(0);
			sdk.reorderDevice(new HashMap<String, Integer>());
			assertTrue(await("reorder").ok());
			Map<String, String> h = seen.get(0);
			assertEquals("POST /app/device/sort", h.get("path"));
			assertEquals("u1", h.get("uid"));
			// The key header is the MD5 hex of the link key followed by the ts header; the uid
			// comes from the login reply's session JSON.
			assertEquals(md5(KEY + h.get("ts")), h.get("key"));

			// A URL still in flight is not sent twice: let the last call finish first
			Thread.sleep(200);
			// A nonzero code in the body comes back as that code's text, while a 500 status maps
			// to -24.
			body[0] = "{\"code\":10151}";
			sdk.reorderDevice(null);
			assertEquals("10151", await("reorder").r.getErrorCode());
			Thread.sleep(200);
			status[0] = 500;
			sdk.reorderDevice(null);
			assertEquals("-24", await("reorder").r.getErrorCode());
		} finally {
			http.stop(0);
		}
		// Once stopped, nothing listens on that port, and the resulting connection failure maps to
		// -23.
		Thread.sleep(200);
		sdk.reorderDevice(null);
		assertEquals("-23", await("reorder").r.getErrorCode());
	}
}
