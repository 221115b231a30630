/*
 * Runs one selector loop on its own thread, which owns every socket: the server long connection,
 * the direct LAN links keyed by device id, and the UDP search channel. Public methods mostly post
 * Runnables to a queue and wake the selector. Each pass drains the queue, checks server reconnect,
 * search timing and each connection's timeouts, heartbeats and queued messages, and then reads the
 * ready channels. Sent messages wait in pending until a reply matches them by packet type or mid;
 * otherwise REPLY_TIMEOUT or a close fails them through onTimeout.
 */
package com.ralvitra.sdk.core;

import com.ralvitra.sdk.connect.RalvitraSDKConstant;
import com.ralvitra.sdk.connect.SocketConnection;
import com.ralvitra.sdk.domain.AidStatus;
import com.ralvitra.sdk.domain.DeviceStatus;
import com.ralvitra.sdk.domain.ReceivedDeviceMessage;
import com.ralvitra.sdk.domain.Result;
import com.ralvitra.sdk.domain.User;
import com.ralvitra.sdk.notify.AlarmMessageHandler;
import com.ralvitra.sdk.notify.DeviceFaultHandler;
import com.ralvitra.sdk.notify.DeviceOfflineHandler;
import com.ralvitra.sdk.notify.DeviceOnlineHandler;
import com.ralvitra.sdk.notify.DevicePermissionHandler;
import com.ralvitra.sdk.notify.OfficialMessageHandler;
import com.ralvitra.sdk.protocol.MessageBase;
import com.ralvitra.sdk.protocol.ProtocolMessage;
import com.ralvitra.sdk.protocol.session.HeartbeatTask;
import com.ralvitra.sdk.protocol.session.LanDeviceSearchTask;
import com.ralvitra.sdk.protocol.session.LocalAuthTask;
import com.ralvitra.sdk.protocol.session.LongConnectLoginTask;
import com.ralvitra.sdk.util.ApiConfig;
import com.ralvitra.sdk.util.Dispatcher;
import com.ralvitra.sdk.util.HashUtil;
import com.ralvitra.sdk.util.LanDeviceInfo;
import com.ralvitra.sdk.util.Log;
import com.ralvitra.sdk.util.NetworkUtils;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>connection loop</b>
 *
 * One thread drives every socket of the SDK: the long connection to the cloud server (login,
 * heartbeat, JSON messages, pushes, reconnect), the direct connections to devices on the LAN
 * (port 7681, local auth) and the UDP LAN search. Calls from other threads are queued and run on
 * that thread. The wire format is the packet of HashUtil.buildPacket.
 */
public class LanDeviceManager {

	private static final String TAG = LanDeviceManager.class.getSimpleName();

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * UDP port the LAN search goes to.
	 */
	public static final int SEARCH_PORT = 7682;

	/**
	 * Milliseconds that the blocking connect in open may take before it fails.
	 */
	private static final int CONNECT_TIMEOUT = 10000;

	/**
	 * A message older than this, counted from its send time, fails whether it is still queued or
	 * waiting for a reply.
	 */
	private static final int REPLY_TIMEOUT = 10000;

	private static final int SEARCH_INTERVAL = 1000;

	private static LanDeviceManager mInstance = null;

	/**
	 * Work posted from other threads. It runs in posting order at the start of each loop pass,
	 * before any check reads the fields below.
	 */
	private final ConcurrentLinkedQueue<Runnable> actions = new ConcurrentLinkedQueue<Runnable>();

	/**
	 * LAN connections by device id, authenticated or not.
	 */
	private final Map<String, SocketConnection> lanConnections = new ConcurrentHashMap<String, SocketConnection>();

	/**
	 * Messages sent on each connection and waiting for their reply.
	 */
	private final Map<SocketConnection, List<MessageBase>> pending = new HashMap<SocketConnection, List<MessageBase>>();

	/**
	 * The loop runs only while this field refers to its own thread. release() clears it, so the
	 * loop ends after its current pass.
	 */
	private volatile Thread thread = null;

	private volatile Selector selector = null;

	/**
	 * Non-null from a successful open until closeConnection; checkServer opens a new link only
	 * while it is null.
	 */
	private volatile SocketConnection server = null;

	private String account = null;

	/**
	 * Set by login() for one connect attempt and cleared when that attempt starts, so later
	 * attempts need reconnect or another login.
	 */
	private boolean loginRequested = false;

	private boolean reconnect = false;

	/**
	 * Seconds between connect attempts after a failure, a break or a lost network; multiplied by
	 * 1000 where it is used.
	 */
	private int reconnectDelay = 15;

	private long nextConnectTime = 0;

	/**
	 * True after a failure or break, so the next attempt reports RECONNECTING. Cleared by a
	 * successful login or by stop().
	 */
	private boolean retrying = false;

	private boolean networkAvailable = true;

	private DatagramChannel searchChannel = null;

	private boolean searching = false;

	/**
	 * Long.MAX_VALUE means no timeout. startSearch resets it, so a setSearchTimeout only holds if
	 * it is posted after the start it applies to.
	 */
	private long searchEndTime = Long.MAX_VALUE;

	private long nextSearchTime = 0;

	private LanDeviceSearchTask searchTask = null;

	/**
	 * Counts starts across threads; stopSearching compares a start's number with it, so a stale
	 * stop does not end a newer search.
	 */
	private final AtomicInteger searchStarts = new AtomicInteger();

	private LanDeviceManager() {
	}

	public static synchronized LanDeviceManager getInstance() {
		if (mInstance == null) {
			mInstance = new LanDeviceManager();
		}
		return mInstance;
	}

	/**
	 * Opens the selector the loop waits on; start() runs the loop.
	 */
	public static void prepare() {
		LanDeviceManager manager = getInstance();
		try {
			manager.selector = Selector.open();
		} catch (IOException e) {
			Log.e(TAG, "prepare error:" + e.getMessage(), true);
		}
	}

	/**
	 * The address LAN search and Wi-Fi provisioning packets go to (setting ralvitra.lan).
	 */
	public static String getLanAddress() {
		// Falls back to the loopback address when the system property is unset.
		return System.getProperty("ralvitra.lan", "127.0.0.1");
	}

	public boolean isAlive() {
		Thread t = thread;
		return t != null && t.isAlive();
	}

	public synchronized void start() {
		if (selector == null) {
			prepare();
		}
		// The loop keeps this selector even after release() nulls the field.
		final Selector sel = selector;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				loop(sel);
			}
		}, "LanDeviceManager");
		thread.start();
	}

	public void wakeUp() {
		Selector sel = selector;
		if (sel != null) {
			sel.wakeup();
		}
	}

	/**
	 * Closes every connection and forgets the login; the loop keeps running.
	 */
	public void stop() {
		post(new Runnable() {
			@Override
			public void run() {
				loginRequested = false;
				retrying = false;
				closeAll();
			}
		});
	}

	/**
	 * Ends the loop; prepare() and start() run it again.
	 */
	public synchronized void release() {
		// The thread is cleared before the wakeup, so the loop sees the change at once instead of
		// after its 200 ms select. The loop itself then closes the connections and the selector.
		thread = null;
		wakeUp();
		selector = null;
	}

	public void login(final String account, String md5Pwd, Integer platformId) {
		User user = new User();
		user.setAccount(account);
		user.setPassword(md5Pwd);
		Dispatcher.getInstance().setUser(user);
		if (platformId != null) {
			Dispatcher.clientType = platformId;
		}
		post(new Runnable() {
			@Override
			public void run() {
				// A login waiting on the old link is dropped first, so closing that link does not
				// fail the login through onTimeout. Other waiting messages on it do fail.
				dropLogin(server);
				closeConnection(server, false);
				LanDeviceManager.this.account = account;
				loginRequested = true;
				// Zero lets checkServer connect on the very next pass without waiting out the
				// reconnect delay.
				nextConnectTime = 0;
			}
		});
	}

	public void setReconnect(final boolean autoConnect, final int delay) {
		post(new Runnable() {
			@Override
			public void run() {
				reconnect = autoConnect;
				reconnectDelay = delay;
			}
		});
	}

	/**
	 * Starts or stops the search; a start returns its number, which stopSearching takes.
	 */
	public int setSearching(final boolean search) {
		// The number is taken on the caller's thread before posting, so a later stopSearching
		// compares against this start or a newer one. A stop returns 0.
		int started = search ? searchStarts.incrementAndGet() : 0;
		post(new Runnable() {
			@Override
			public void run() {
				if (search) {
					startSearch();
				} else {
					stopSearch();
				}
			}
		});
		return started;
	}

	/**
	 * Stops the search only if no other search has been started after the given one.
	 */
	public void stopSearching(final int started) {
		post(new Runnable() {
			@Override
			public void run() {
				if (started == searchStarts.get()) {
					stopSearch();
				}
			}
		});
	}

	/**
	 * Ends the running search after the given seconds; 0 or less searches until stopped.
	 */
	public void setSearchTimeout(final int seconds) {
		post(new Runnable() {
			@Override
			public void run() {
				// Example: 30 seconds set at time T ends the search on the first pass after T +
				// 30000 ms.
				searchEndTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : Long.MAX_VALUE;
			}
		});
	}

	/**
	 * Opens the direct connection to a device on the LAN. A transparent (v1.0) device takes JSON
	 * lines at once; any other is authenticated with its LAN key first.
	 */
	public void connect(final String did, final String ip, final int port, final boolean isTransp) {
		post(new Runnable() {
			@Override
			public void run() {
				// An existing entry, authenticated or still authenticating, blocks a second
				// connect to the same id.
				if (lanConnections.containsKey(did)) {
					return;
				}
				SocketConnection connection;
				try {
					// isTransp becomes the connection's persistent flag, which later makes read()
					// parse newline-separated JSON instead of packets.
					connection = open(did, ip, port, isTransp);
				} catch (IOException | RuntimeException e) {
					Log.e(TAG, "connect " + did + " error:" + e.getMessage());
					Result result = new Result();
					// A failed connect is reported as event 15 with error code -4 and the device
					// id; nothing is added to the map.
					result.setErrorCode("-4");
					Dispatcher.getInstance().dispatch(15, result, did);
					return;
				}
				lanConnections.put(did, connection);
				// Transparent links skip auth: they are marked connected and reported at once, as
				// event 15 and then event 16.
				if (isTransp) {
					connection.setConnected(true);
					Result result = new Result();
					result.setSuccess(0);
					result.setErrorCode("0");
					Dispatcher.getInstance().dispatch(15, result, did);
					Dispatcher.getInstance().dispatch(16, did, RalvitraSDKConstant.DeviceOnOffline.DEVICE_LAN_ONLINE);
				} else if (!write(connection, new LocalAuthTask(did))) {
					closeConnection(connection, false);
				}
			}
		});
	}

	/**
	 * The connection to a device, authenticated or not, or null.
	 */
	public SocketConnection getConnection(String did) {
		return did != null ? lanConnections.get(did) : null;
	}

	/**
	 * The authenticated LAN connection to a device, or null when it is not on the LAN.
	 */
	public SocketConnection getLanDevice(String did) {
		SocketConnection connection = getConnection(did);
		return connection != null && connection.isConnected() ? connection : null;
	}

	/**
	 * The connection to the cloud server, or null while there is none.
	 */
	public SocketConnection getServerConnection() {
		return server;
	}

	/**
	 * Queues a message on a connection; it is sent once the connection is logged in or
	 * authenticated, and fails by timeout when no reply comes.
	 */
	public void send(SocketConnection connection, MessageBase message) {
		// May run on any thread; the loop takes the queue under its lock. The send time starts the
		// REPLY_TIMEOUT clock while the message is queued, and write sets it again when the bytes
		// go out.
		message.setSendTime(System.currentTimeMillis());
		connection.addMessage(message);
		wakeUp();
	}

	/**
	 * Closes without the CONNECT_BREAK report, then connectFailed reports CONNECT_TIMEOUT and
	 * schedules a retry after reconnectDelay seconds.
	 */
	public void onLoginTimeout() {
		closeConnection(server, false);
		connectFailed();
	}

	/**
	 * The server accepted the login: the value is the heartbeat period in seconds (0 keeps the
	 * default).
	 */
	public void onServerLogin(int heartbeatSeconds) {
		SocketConnection connection = server;
		if (connection != null) {
			// Example: 30 is passed to setTimeout as 30000 ms. Marking the link connected lets
			// checkConnection flush queued messages on the next pass.
			if (heartbeatSeconds > 0) {
				connection.setTimeout(heartbeatSeconds * 1000);
			}
			connection.setConnected(true);
			retrying = false;
		}
	}

	private void post(Runnable action) {
		actions.add(action);
		wakeUp();
	}

	private void loop(Selector sel) {
		while (thread == Thread.currentThread()) {
			Runnable action;
			// Posted actions run before any check, so a login or stop posted just before takes
			// effect in this pass.
			while ((action = actions.poll()) != null) {
				action.run();
			}
			long now = System.currentTimeMillis();
			checkServer(now);
			checkSearch(now);
			if (server != null) {
				checkConnection(server, now);
			}
			// Iterates over a copy because checkConnection may remove entries through
			// closeConnection.
			for (SocketConnection connection : new ArrayList<SocketConnection>(lanConnections.values())) {
				checkConnection(connection, now);
			}
			try {
				// Waits at most 200 ms, so timeouts and the search schedule are checked about five
				// times a second even with no traffic.
				sel.select(200);
			} catch (IOException e) {
				Log.e(TAG, "select error:" + e.getMessage());
			}
			for (SelectionKey key : sel.selectedKeys()) {
				if (!key.isValid()) {
					continue;
				}
				// The search channel is registered without an attachment; every other key carries
				// its SocketConnection.
				if (key.channel() instanceof DatagramChannel) {
					readSearchReply();
				} else {
					read((SocketConnection) key.attachment());
				}
			}
			// Selected keys stay in the set until removed, so without this clear the same keys
			// would be handled again on the next pass.
			sel.selectedKeys().clear();
		}
		closeAll();
		try {
			sel.close();
		} catch (IOException e) {
			Log.e(TAG, "close error:" + e.getMessage());
		}
	}

	/**
	 * Forgets the account, closes every connection without reporting the login, ends the search.
	 */
	private void closeAll() {
		// Clearing account stops checkServer from reconnecting until the next login.
		account = null;
		dropLogin(server);
		closeConnection(server, false);
		for (SocketConnection connection : new ArrayList<SocketConnection>(lanConnections.values())) {
			closeConnection(connection, false);
		}
		stopSearch();
	}

	private void notifyStatus(RalvitraSDKConstant.ServerConnStatus status) {
		Dispatcher.getInstance().dispatch(38, status);
	}

	/**
	 * A login that is replaced or given up on reports nothing.
	 */
	private void dropLogin(SocketConnection connection) {
		// Only the pending list is changed; a login still in the send queue is left there.
		List<MessageBase> waiting = connection != null ? pending.get(connection) : null;
		if (waiting != null) {
			for (MessageBase message : new ArrayList<MessageBase>(waiting)) {
				if (message instanceof LongConnectLoginTask) {
					waiting.remove(message);
				}
			}
		}
	}

	private void checkServer(long now) {
		// Connects only when no link exists, an account is known, a fresh login or auto reconnect
		// asks for it, and the delay has passed.
		if (server != null || account == null || !(loginRequested || reconnect) || now < nextConnectTime) {
			return;
		}
		Context context = Dispatcher.getInstance().getContext();
		// Without a context the network counts as available.
		boolean available = context == null || NetworkUtils.isNetworkAvailable(context);
		// Only changes are reported, so listeners see one NETWORK_UNAVAILABLE and then one
		// NETWORK_RECOVERY for each outage.
		if (available != networkAvailable) {
			networkAvailable = available;
			notifyStatus(available ? RalvitraSDKConstant.ServerConnStatus.NETWORK_RECOVERY
					: RalvitraSDKConstant.ServerConnStatus.NETWORK_UNAVAILABLE);
		}
		// With no network no socket is opened; the next attempt comes after reconnectDelay
		// seconds.
		if (!available) {
			nextConnectTime = now + reconnectDelay * 1000L;
			return;
		}
		if (retrying) {
			notifyStatus(RalvitraSDKConstant.ServerConnStatus.RECONNECTING);
		}
		// Cleared before the attempt, so a failed first login is repeated only when reconnect is
		// on.
		loginRequested = false;
		SocketConnection connection;
		try {
			// Blocks the loop for up to CONNECT_TIMEOUT. The server link is not persistent, so it
			// is read as packets.
			connection = open("server", ApiConfig.host, ApiConfig.port, false);
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "server connect error:" + e.getMessage());
			connectFailed();
			return;
		}
		server = connection;
		// Only the login is written here; the link counts as connected, and its queue flushes,
		// once onServerLogin runs.
		write(connection, new LongConnectLoginTask(account, account));
	}

	private void connectFailed() {
		notifyStatus(RalvitraSDKConstant.ServerConnStatus.CONNECT_TIMEOUT);
		nextConnectTime = System.currentTimeMillis() + reconnectDelay * 1000L;
		retrying = true;
	}

	private void checkConnection(SocketConnection connection, long now) {
		// A silent link is closed as broken, which for a logged-in server link brings
		// CONNECT_BREAK and a retry.
		if (connection.isReceiveTimeout()) {
			Log.e(TAG, "receive timeout:" + connection.getEndpointType());
			closeConnection(connection, true);
			return;
		}
		if (connection.isConnected()) {
			// Heartbeats go only on connected links, when isHeartbeatTimeout says so; write resets
			// the heartbeat time for any message.
			if (connection.isHeartbeatTimeout()) {
				write(connection, new HeartbeatTask());
			}
			List<MessageBase> queue = connection.getMessageQueue();
			List<MessageBase> ready;
			// The queue is copied and emptied under its lock, so other threads can keep adding
			// while the loop writes.
			synchronized (queue) {
				ready = new ArrayList<MessageBase>(queue);
				queue.clear();
			}
			for (int i = 0; i < ready.size(); i++) {
				// A failed write on a channel that is still open skips just that message. A closed
				// channel fails that message and the rest of the batch through onTimeout.
				if (!write(connection, ready.get(i)) && !connection.getChannel().isOpen()) {
					for (MessageBase message : ready.subList(i, ready.size())) {
						message.onTimeout();
					}
					return;
				}
			}
		}
		// Expired messages are collected first and failed after both scans, so no onTimeout runs
		// while the lists are walked. Example: a message sent at time 1000 expires on the first
		// pass after 11000.
		List<MessageBase> expired = new ArrayList<MessageBase>();
		List<MessageBase> waiting = pending.get(connection);
		if (waiting != null) {
			for (MessageBase message : new ArrayList<MessageBase>(waiting)) {
				if (now - message.getSendTime() > REPLY_TIMEOUT) {
					waiting.remove(message);
					expired.add(message);
				}
			}
		}
		List<MessageBase> queue = connection.getMessageQueue();
		synchronized (queue) {
			for (MessageBase message : new ArrayList<MessageBase>(queue)) {
				if (now - message.getSendTime() > REPLY_TIMEOUT) {
					queue.remove(message);
					expired.add(message);
				}
			}
		}
		for (MessageBase message : expired) {
			message.onTimeout();
		}
	}

	/**
	 * Writes one message; every message but the heartbeat then waits for its reply.
	 */
	private boolean write(SocketConnection connection, MessageBase message) {
		// encodeRequest may return null; then nothing is sent and the caller gets false.
		byte[] bytes = message.encodeRequest(connection);
		if (bytes == null) {
			return false;
		}
		try {
			ByteBuffer buffer = ByteBuffer.wrap(bytes);
			// A non-blocking channel may take only part of the buffer, so the write repeats until
			// every byte is out.
			while (buffer.hasRemaining()) {
				connection.getChannel().write(buffer);
			}
		} catch (IOException e) {
			Log.e(TAG, "write error:" + e.getMessage());
			closeConnection(connection, true);
			return false;
		}
		long now = System.currentTimeMillis();
		// Every write, heartbeat or not, resets the heartbeat clock.
		connection.setLastHeartbeat(now);
		// Heartbeats get no entry in pending, so no reply is awaited for them.
		if (!(message instanceof HeartbeatTask)) {
			message.setSendTime(now);
			List<MessageBase> waiting = pending.get(connection);
			if (waiting == null) {
				waiting = new ArrayList<MessageBase>();
				pending.put(connection, waiting);
			}
			waiting.add(message);
		}
		return true;
	}

	/**
	 * Closes a connection and fails what waits on it. A broken server link is reported and
	 * reconnected; a closed LAN link reports the device offline on the LAN.
	 */
	private void closeConnection(SocketConnection connection, boolean broken) {
		if (connection == null) {
			return;
		}
		// Closing the channel also cancels its selector key, so the loop stops reading it.
		closeChannel(connection.getChannel());
		boolean wasConnected = connection.isConnected();
		connection.setConnected(false);
		List<MessageBase> failed = new ArrayList<MessageBase>();
		List<MessageBase> waiting = pending.remove(connection);
		if (waiting != null) {
			failed.addAll(waiting);
		}
		List<MessageBase> queue = connection.getMessageQueue();
		synchronized (queue) {
			failed.addAll(queue);
			queue.clear();
		}
		// Only a server link that had logged in and then broke is reported here and scheduled for
		// retry; a quiet close leaves the retry to its caller.
		if (connection == server) {
			server = null;
			if (broken && wasConnected) {
				notifyStatus(RalvitraSDKConstant.ServerConnStatus.CONNECT_BREAK);
				nextConnectTime = System.currentTimeMillis() + reconnectDelay * 1000L;
				retrying = true;
			}
		} else if (lanConnections.remove(connection.getEndpointType()) != null && wasConnected) {
			DeviceOfflineHandler handler = new DeviceOfflineHandler();
			handler.setToken(connection.getEndpointType());
			handler.handleResponse(new JSONObject());
		}
		// The callbacks run last, after the server and map state are final.
		for (MessageBase message : failed) {
			message.onTimeout();
		}
	}

	/**
	 * Connects to the address and registers the connection with the loop; a failed channel is
	 * closed before the error is passed on.
	 */
	private SocketConnection open(String endpoint, String host, int port, boolean persistent) throws IOException {
		SocketChannel channel = SocketChannel.open();
		try {
			// The connect blocks, up to CONNECT_TIMEOUT, while the channel is still in blocking
			// mode. The channel turns non-blocking afterwards, because register requires that.
			channel.socket().connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			channel.configureBlocking(false);
			SocketConnection connection = new SocketConnection(endpoint, channel, persistent);
			// The connection rides as the key attachment, which loop() passes to read().
			channel.register(selector, SelectionKey.OP_READ, connection);
			return connection;
		} catch (IOException | RuntimeException e) {
			closeChannel(channel);
			throw e;
		}
	}

	private static void closeChannel(SocketChannel channel) {
		if (channel != null) {
			try {
				channel.close();
			} catch (IOException e) {
				Log.e(TAG, "close error:" + e.getMessage());
			}
		}
	}

	private void read(SocketConnection connection) {
		// Reads at most 4096 bytes per ready event; anything left stays in the socket for the next
		// select.
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		int count;
		try {
			count = connection.getChannel().read(buffer);
		} catch (IOException e) {
			count = -1;
		}
		// End of stream or a read error closes the link as broken.
		if (count < 0) {
			closeConnection(connection, true);
			return;
		}
		connection.setLastReceiveTime(System.currentTimeMillis());
		// Bytes build up in the connection's own buffer, so partial packets or lines complete on
		// later reads.
		ArrayList<Byte> data = connection.getBuffer();
		for (int i = 0; i < count; i++) {
			data.add(buffer.get(i));
		}
		if (connection.isPersistent()) {
			readLines(connection);
		} else {
			readPackets(connection);
		}
	}

	/**
	 * Transparent links carry one JSON text per line; "{0}" is the heartbeat.
	 */
	private void readLines(SocketConnection connection) {
		ArrayList<Byte> data = connection.getBuffer();
		int end;
		// Example: the buffer {0}\n{"a":1} yields the heartbeat, which is skipped, and keeps
		// {"a":1} until its newline arrives.
		while ((end = data.indexOf((byte) '\n')) >= 0) {
			String line = new String(toArray(data, 0, end), UTF8).trim();
			data.subList(0, end + 1).clear();
			if (!line.isEmpty() && !"{0}".equals(line)) {
				handleJson(connection, line);
			}
		}
	}

	/**
	 * Splits the buffer into packets: AA BB type, then (but for the 3-byte heartbeat, type 1)
	 * packet id, data length and payload length (16 bits each), data, payload and the 16-byte
	 * sign. A packet whose sign (but for a login refusal) or sequence is wrong is dropped.
	 */
	private void readPackets(SocketConnection connection) {
		ArrayList<Byte> data = connection.getBuffer();
		while (data.size() >= 3) {
			// Bytes before an AA BB marker are discarded one at a time until the stream lines up
			// again.
			if (data.get(0) != (byte) 0xAA || data.get(1) != (byte) 0xBB) {
				data.remove(0);
				continue;
			}
			int type = data.get(2) & 0xFF;
			if (type == 1) {
				data.subList(0, 3).clear();
				continue;
			}
			// Returns to wait for more data while the header, and then the whole packet plus its
			// sign, is not yet in.
			if (data.size() < HashUtil.PACKET_HEADER_LENGTH) {
				return;
			}
			// Big-endian 16-bit lengths at offsets 5 and 7. Example: 00 12 and 00 00 give 18 data
			// bytes and no payload.
			int dataLength = ((data.get(5) & 0xFF) << 8) | (data.get(6) & 0xFF);
			int payloadLength = ((data.get(7) & 0xFF) << 8) | (data.get(8) & 0xFF);
			int length = HashUtil.PACKET_HEADER_LENGTH + dataLength + payloadLength;
			if (data.size() < length + HashUtil.PACKET_SIGN_LENGTH) {
				return;
			}
			byte[] packet = toArray(data, 0, length + HashUtil.PACKET_SIGN_LENGTH);
			data.subList(0, packet.length).clear();
			// The sign covers the first length bytes, is keyed by getKey, and is compared with the
			// bytes that follow them.
			byte[] sign = HashUtil.signPacket(packet, length, getKey(connection));
			// A login refusal (type 10 without payload) counts by its code, not its sign
			boolean refusal = type == 10 && payloadLength == 0;
			if (!refusal && !Arrays.equals(sign, Arrays.copyOfRange(packet, length, packet.length))) {
				Log.e(TAG, "packet sign mismatch, dropped");
				continue;
			}
			// The value at offset 3 goes to acceptSequence; only packets it accepts are handled.
			if (!connection.acceptSequence(HashUtil.bytesToInt(packet, 3))) {
				Log.e(TAG, "packet out of sequence, dropped");
				continue;
			}
			byte[] body = Arrays.copyOfRange(packet, HashUtil.PACKET_HEADER_LENGTH, HashUtil.PACKET_HEADER_LENGTH + dataLength);
			// payload is null rather than empty when its length is 0.
			byte[] payload = payloadLength > 0 ? Arrays.copyOfRange(packet, HashUtil.PACKET_HEADER_LENGTH + dataLength, length) : null;
			handlePacket(connection, type, body, payload);
		}
	}

	private String getKey(SocketConnection connection) {
		// The server link is signed with the user's stored password value. A LAN link uses the
		// device's cached key, or null for a device that DeviceCache lacks.
		if (connection.isServer()) {
			return Dispatcher.getInstance().getUser().getPassword();
		}
		LanDeviceInfo info = DeviceCache.getInstance().getDevice(connection.getEndpointType());
		return info != null ? info.getKey() : null;
	}

	private static byte[] toArray(List<Byte> list, int from, int to) {
		byte[] bytes = new byte[to - from];
		for (int i = from; i < to; i++) {
			bytes[i - from] = list.get(i);
		}
		return bytes;
	}

	private void handlePacket(SocketConnection connection, int type, byte[] data, byte[] payload) {
		// Type 17 carries JSON in its data part and is handled like a transparent line.
		if (type == 17) {
			handleJson(connection, new String(data, UTF8));
			return;
		}
		MessageBase request = null;
		List<MessageBase> waiting = pending.get(connection);
		if (waiting != null) {
			for (MessageBase message : waiting) {
				// Only login (type 10) and auth (type 8) replies are matched, each to the first
				// waiting request of its kind.
				if ((type == 10 && message instanceof LongConnectLoginTask) || (type == 8 && message instanceof LocalAuthTask)) {
					request = message;
					break;
				}
			}
		}
		if (request == null) {
			Log.e(TAG, "unexpected packet type " + type);
			return;
		}
		waiting.remove(request);
		if (type == 10) {
			// The first four payload bytes are skipped before the JSON text.
			if (payload != null && payload.length > 4) {
				// The login reply ends with the session: {"uid":..}
				try {
					JSONObject session = new JSONObject(new String(payload, 4, payload.length - 4, UTF8));
					Dispatcher.getInstance().getUser().setUid(session.optString("uid", null));
				} catch (JSONException e) {
					Log.e(TAG, "login session error:" + e.getMessage());
				}
			}
			if (!request.verifyResponse(data, payload)) {
				// Refused credentials are not retried until the next login
				account = null;
				closeConnection(connection, false);
			}
		} else if (request.verifyResponse(data, payload)) {
			// A verified auth marks the LAN link connected, so getLanDevice returns it and its
			// queue flushes on the next pass.
			connection.setConnected(true);
		} else {
			closeConnection(connection, false);
		}
	}

	private void handleJson(SocketConnection connection, String text) {
		JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (JSONException e) {
			Log.e(TAG, "bad json:" + text);
			return;
		}
		String mid = json.optString("mid", null);
		List<MessageBase> waiting = pending.get(connection);
		// A reply matches the first waiting ProtocolMessage whose id equals mid. Anything else,
		// including a mid that nothing waits for, is treated as a push.
		if (mid != null && waiting != null) {
			for (MessageBase message : waiting) {
				if (message instanceof ProtocolMessage && mid.equals(((ProtocolMessage) message).getMessageId())) {
					waiting.remove(message);
					try {
						((ProtocolMessage) message).handleResponse(json);
					} catch (JSONException e) {
						Log.e(TAG, "reply error:" + e.getMessage());
					}
					return;
				}
			}
		}
		handlePush(connection, json);
	}

	/**
	 * Messages nobody asked for: device pushes and server notifications, by cmd.
	 */
	private void handlePush(SocketConnection connection, JSONObject json) {
		String cmd = json.optString("cmd");
		// from defaults to the device id on LAN links and to null on the server link.
		String from = json.optString("from", connection.isServer() ? null : connection.getEndpointType());
		ProtocolMessage handler;
		if ("online".equals(cmd)) {
			handler = new DeviceOnlineHandler();
		} else if ("offline".equals(cmd)) {
			handler = new DeviceOfflineHandler();
		} else if ("alarm".equals(cmd)) {
			handler = new AlarmMessageHandler();
		} else if ("fault".equals(cmd)) {
			handler = new DeviceFaultHandler();
		} else if ("message".equals(cmd)) {
			handler = new OfficialMessageHandler();
		} else if ("notify".equals(cmd)) {
			handler = new DevicePermissionHandler();
		} else if ("report".equals(cmd)) {
			Result result = new Result();
			result.setSuccess(0);
			result.setErrorCode("0");
			ReceivedDeviceMessage message = new ReceivedDeviceMessage();
			message.setDeviceId(from);
			List<AidStatus> list = new DeviceStatus(from, json).getDeviceAidStatuslist();
			message.setAidStatusList(list);
			Dispatcher.getInstance().dispatch(7, result, message);
			return;
		} else if ("kickoff".equals(cmd) && connection.isServer()) {
			// account is cleared before the quiet close, so checkServer does not reconnect
			// afterwards.
			account = null;
			closeConnection(connection, false);
			notifyStatus(RalvitraSDKConstant.ServerConnStatus.LOGOUT_KICKOFF);
			return;
		} else {
			Log.e(TAG, "unknown message:" + json);
			return;
		}
		handler.setToken(from);
		// Only pushes from the server ask the handler for an acknowledgement.
		handler.setAckRequired(connection.isServer());
		try {
			handler.handleResponse(json);
		} catch (JSONException e) {
			Log.e(TAG, "push error:" + e.getMessage());
		}
	}

	private void startSearch() {
		// The channel stays open while the search runs; a repeated start only resets the timers.
		// If the open fails, searching stays off.
		if (searchChannel == null) {
			try {
				searchChannel = DatagramChannel.open();
				searchChannel.configureBlocking(false);
				searchChannel.register(selector, SelectionKey.OP_READ);
			} catch (IOException e) {
				Log.e(TAG, "search error:" + e.getMessage());
				searchChannel = null;
				return;
			}
		}
		searching = true;
		searchEndTime = Long.MAX_VALUE;
		// Zero makes the first request go out on the next pass.
		nextSearchTime = 0;
	}

	private void stopSearch() {
		searching = false;
		// With no task, replies that still arrive are ignored.
		searchTask = null;
		if (searchChannel != null) {
			try {
				searchChannel.close();
			} catch (IOException e) {
				Log.e(TAG, "search close error:" + e.getMessage());
			}
			searchChannel = null;
		}
	}

	/**
	 * Sends one search request a second to the LAN address until the search times out.
	 */
	private void checkSearch(long now) {
		if (!searching) {
			return;
		}
		if (now > searchEndTime) {
			stopSearch();
			return;
		}
		if (now < nextSearchTime) {
			return;
		}
		// The next send is scheduled before this one, so a failed send is tried again a second
		// later rather than at once.
		nextSearchTime = now + SEARCH_INTERVAL;
		LanDeviceSearchTask task = new LanDeviceSearchTask();
		try {
			// An unbound datagram channel is bound to a local port on its first send, and replies
			// come back to that port.
			searchChannel.send(ByteBuffer.wrap(task.encodeRequest(null)), new InetSocketAddress(getLanAddress(), SEARCH_PORT));
			// Only a task that was actually sent becomes the one replies are matched to.
			searchTask = task;
		} catch (IOException e) {
			Log.e(TAG, "search send error:" + e.getMessage());
		}
	}

	/**
	 * A search reply: a type-6 packet (AA BB 06, 16-bit length, body) or a JSON text. Each reply
	 * takes a task of its own, so every device that answers is reported; the task for the next
	 * reply is encoded as the reply arrives.
	 */
	private void readSearchReply() {
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		InetSocketAddress from;
		try {
			from = (InetSocketAddress) searchChannel.receive(buffer);
		} catch (IOException e) {
			Log.e(TAG, "search receive error:" + e.getMessage());
			return;
		}
		LanDeviceSearchTask task = searchTask;
		// Replies that arrive before any request was sent, or after the search stopped, are
		// dropped.
		if (from == null || task == null) {
			return;
		}
		searchTask = new LanDeviceSearchTask();
		searchTask.encodeRequest(null);
		byte[] reply = Arrays.copyOf(buffer.array(), buffer.position());
		task.setIp(from.getAddress().getHostAddress());
		if (reply.length >= 5 && reply[0] == (byte) 0xAA && reply[1] == (byte) 0xBB && reply[2] == 6) {
			// The declared length is clipped to what arrived. Example: a length of 200 in a
			// 60-byte datagram yields 55 body bytes.
			int length = Math.min(HashUtil.bytesToInt(reply, 3), reply.length - 5);
			task.verifyResponse(Arrays.copyOfRange(reply, 5, 5 + length), null);
		} else {
			try {
				task.parseLanDevInfo(new JSONObject(new String(reply, UTF8)));
			} catch (JSONException e) {
				// A reply that is neither a packet nor JSON is handed to the task as null data.
				task.verifyResponse(null, null);
			}
		}
	}
}
