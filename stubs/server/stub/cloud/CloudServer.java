/*
 * Stand-in for the device cloud of the SDK (com.ralvitra.sdk) and for the mattress pads it serves, on 127.0.0.1 only.
 * The app reaches it through the settings ralvitra.nls = 127.0.0.1:<tcpPort> (long connection) and
 * ralvitra.api = http://127.0.0.1:<httpPort> (HTTP base), and ralvitra.lan = 127.0.0.1 (LAN search on UDP 7682 and
 * Wi-Fi provisioning on UDP 7683, LAN link on TCP 7681: bound once in the JVM when free, answered by the pads of the
 * cloud started last). The pads answer searches with LAN control; the pad whose LAN key signs the LAN auth (type 8)
 * takes the link and answers status and opt on it, until it goes offline. The app never opens LAN links.
 *
 * Long connection (Session): login (type 10) with the device-cloud account the app-API stand-in issues (zc_username,
 * password ApiServer.cloudPassword(zc_username)) or one registered here; heartbeat; JSON messages status, opt, upgrade,
 * subscribe, unsubscribe; pushes report (pad values changed), online/offline, alarm, fault, message (official),
 * notify/upgrade (firmware progress) and notify/unbind, transfer, reset (to the pad's other users). HTTP: the endpoints
 * of the SDK's request classes under /app, plus /device/data (private data), /statistic (sums of the values a pad
 * reported, by hour, day or month of the period asked), and an IR code library of its own (made-up brands and remotes
 * of air conditioners, IR type 7): /yaokan/request issues a one-use request id for /yaokan/brand, /yaokan/remote (match
 * codes) and /yaokan/code (a remote's whole code table), and /infrared/dataparse finds the remotes holding a sampled
 * code. Every call but register/exist/valcode/password-reset needs the headers uid, ts and key = md5(password hash +
 * ts). Answers are HTTP 200 JSON with "code" (0 = success).
 * Pads (Pad): aid values 101..149 changed by opt, reported by status replies and reports; a heating side switches off
 * at its end time (141 / 137, epoch seconds), a drying run (117) stops after 30 minutes and is recorded on the linked
 * app-API stand-in (setApi); a firmware upgrade pushes its progress until done. As an IR hub a pad takes opt of IR
 * codes (27 match code, 28 operate code: its "as" pairs set the IR device values it holds).
 * Seeding for tests: addPad (in setup mode, or bound to an account), aids, setAid, setOnline, setLatestVersion,
 * version, host, alarm, fault, message, kickOff, putContent (guide, catalog, app version, start page, message texts
 * by path), lastValcode.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.api.ApiServer;

public class CloudServer {

    static final Charset UTF8 = StandardCharsets.UTF_8;
    static final int SEARCH_PORT = 7682;
    static final int WIFI_PORT = 7683;
    static final int LAN_PORT = 7681;
    private static final int HEARTBEAT_SECONDS = 15;
    private static final long DRYING_MS = 30 * 60 * 1000L;
    private static final long UPGRADE_STEP_MS = 400;
    /** Firmware upgrade steps: status (1..8) and progress. */
    private static final int[][] STEPS = {{1, 0}, {2, 25}, {2, 50}, {2, 75}, {2, 100}, {3, 100}, {5, 0}, {6, 25},
            {6, 50}, {6, 75}, {6, 100}, {7, 100}};
    /** The stand-in's IR code library (made-up): air-conditioner brands {bid, name, common} and remotes {rid, bid}. */
    private static final String IR_TYPE = "7";
    private static final String[][] IR_BRANDS = {{"1", "Aster", "1"}, {"2", "Borea", "1"}, {"3", "Cirrus", "0"}};
    private static final String[][] IR_REMOTES = {{"1001", "1"}, {"1002", "1"}, {"2001", "2"}, {"3001", "3"}};

    static final int E_AUTH = 10101, E_ACCOUNT_EXISTS = 10102, E_NO_ACCOUNT = 10103, E_VALCODE = 10104,
            E_PASSWORD = 10105, E_NOT_HOST = 10106, E_NOT_FOUND = 10107, E_ARGUMENT = 10108, E_ADDED = 10151,
            E_DEVICE = 10152, E_OFFLINE = 10153, E_PIN = 10154, E_NO_VERSION = 10155, E_BUSY = 10156;

    static class User {
        String uid;
        String account;
        String hash;
        String nickname = "";
        String telephone = "";
        String email = "";
        String avatar = "";
        byte[] avatarPng;
        boolean unsubscribed;
        final List<JsonObject> offline = new ArrayList<>();
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }

    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private final ServerSocket tcp;
    private final HttpServer http;
    /** The LAN ports, bound once in the JVM, and the cloud whose pads answer on them. */
    private static DatagramSocket search;
    private static DatagramSocket wifi;
    private static ServerSocket lanLinks;
    private static volatile CloudServer lan;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub.cloud");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub.cloud.pad");
        t.setDaemon(true);
        return t;
    });
    private final SecureRandom random = new SecureRandom();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** The LAN links the pads have taken (not sessions of users). */
    private final List<Session> links = new CopyOnWriteArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Pad> pads = new LinkedHashMap<>();
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> privateData = new HashMap<>();
    private final Map<String, String> valcodes = new HashMap<>();
    private final Map<String, String> shares = new HashMap<>();
    private final Set<String> irRequests = new HashSet<>();
    private final Map<String, JsonObject> content = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextUid = 1000;
    private int nextTask = 1;
    private int nextGroup = 1;
    private volatile boolean stopped;
    private volatile ApiServer api;
    private Matcher route;

    private CloudServer(int tcpPort, int httpPort) throws IOException {
        tcp = new ServerSocket(tcpPort, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        pool.execute(this::accept);
        openLan(this);
        ticker.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Starts the cloud on 127.0.0.1; 0 takes any free port. */
    public static CloudServer start(int tcpPort, int httpPort) throws IOException {
        return new CloudServer(tcpPort, httpPort);
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        stopped = true;
        close(tcp);
        if (lan == this) {
            lan = null;
        }
        for (Session s : sessions) {
            s.close();
        }
        for (Session s : links) {
            s.close();
        }
        http.stop(0);
        ticker.shutdownNow();
        pool.shutdownNow();
    }

    /**
     * Arguments: tcpPort httpPort (default 0). Setting stub.cloud.pads seeds pads, "did,mac,name,product,lanKey[,account]"
     * separated by ';' (with an account the pad is bound to it, else it waits in setup mode).
     */
    public static void main(String[] args) throws IOException {
        CloudServer cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        for (String pad : System.getProperty("stub.cloud.pads", "").split(";")) {
            String[] f = pad.split(",");
            if (f.length == 5) {
                cloud.addPad(f[0], f[1], f[2], f[3], f[4]);
            } else if (f.length == 6) {
                cloud.addPad(f[0], f[1], f[2], f[3], f[4], f[5]);
            }
        }
        System.out.println("[stub.cloud] ralvitra.nls=127.0.0.1:" + cloud.tcpPort() + " ralvitra.api=http://127.0.0.1:"
                + cloud.httpPort() + " ralvitra.lan=127.0.0.1" + (search == null ? " (LAN ports in use)" : ""));
    }

    // ---- seeding and reading, for tests and the launcher

    /** Drying runs the pads finish are recorded on this app-API stand-in. */
    public void setApi(ApiServer api) {
        this.api = api;
    }

    /** A pad in setup mode: provisioning puts it on the network, then a LAN search finds it and a bind takes it. */
    public synchronized void addPad(String did, String mac, String name, String product, String lanKey) {
        Pad pad = new Pad(did, mac, name, product, lanKey);
        pad.setup = true;
        pads.put(did, pad);
    }

    /** A working pad, online and bound to the device-cloud account (as host when it is the first). */
    public synchronized void addPad(String did, String mac, String name, String product, String lanKey, String account) {
        addPad(did, mac, name, product, lanKey);
        Pad pad = pads.get(did);
        pad.setup = false;
        pad.online = true;
        bind(pad, userFor(account));
    }

    public synchronized Map<String, String> aids(String did) {
        return new LinkedHashMap<>(pad(did).aids);
    }

    /** The pad changes a value by itself (a reading, say): it reports it. */
    public synchronized void setAid(String did, String aid, String value) {
        Map<String, String> change = new HashMap<>();
        change.put(aid, value);
        change(pad(did), change, null);
    }

    public synchronized void setOnline(String did, boolean online) {
        setOnline(pad(did), online);
    }

    /** The newest device firmware the cloud offers for the pad. */
    public synchronized void setLatestVersion(String did, String version) {
        pad(did).latest[1] = version;
    }

    /** The device firmware the pad runs. */
    public synchronized String version(String did) {
        return pad(did).version[1];
    }

    /** The account the pad is bound to as host, or null. */
    public synchronized String host(String did) {
        User u = users.get(pad(did).host());
        return u != null ? u.account : null;
    }

    /** The pad raises an alarm of a level: pushed to its users online, kept as offline message for the others. */
    public synchronized void alarm(String did, int level, String msg) {
        Pad pad = pad(did);
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "alarm");
        json.addProperty("from", did);
        json.addProperty("did", did);
        JsonArray aid = new JsonArray();
        aid.add(0);
        aid.add(0);
        aid.add(level);
        json.add("aid", aid);
        json.addProperty("msg", msg);
        json.addProperty("ts", String.valueOf(System.currentTimeMillis() / 1000));
        for (String uid : pad.bindings.keySet()) {
            boolean sent = false;
            for (Session s : sessions) {
                if (s.user.uid.equals(uid)) {
                    s.sendJson(json);
                    sent = true;
                }
            }
            if (!sent) {
                users.get(uid).offline.add(json);
            }
        }
    }

    /** The pad reports faults (their ids): pushed to its users online. */
    public synchronized void fault(String did, String... ids) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "fault");
        json.addProperty("from", did);
        json.addProperty("sid", did);
        json.addProperty("fids", String.join(",", ids));
        push(pad(did), json);
    }

    /** The cloud sends an official message to every user online: type 1 with a message id, 2 with a URL. */
    public synchronized void message(int type, String param, String title) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "message");
        json.addProperty("type", type);
        json.addProperty("param", param);
        json.addProperty("title", title);
        for (Session s : sessions) {
            s.sendJson(json);
        }
    }

    /** The account logs in on another phone: its sessions here are told so (kickoff), and the app drops them. */
    public synchronized void kickOff(String account) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "kickoff");
        for (Session s : sessions) {
            if (s.user.account.equals(account)) {
                s.sendJson(json);
            }
        }
    }

    /** The JSON a GET of an informational path answers, e.g. "app/version/<appId>" {"version","url","description"}. */
    public synchronized void putContent(String path, String json) {
        content.put(path, new JsonParser().parse(json).getAsJsonObject());
    }

    /** The last verification code "sent" to a telephone number or e-mail address. */
    public synchronized String lastValcode(String receiver) {
        return valcodes.get(receiver);
    }

    private Pad pad(String did) {
        Pad pad = pads.get(did);
        if (pad == null) {
            throw new IllegalArgumentException("no pad " + did);
        }
        return pad;
    }

    // ---- users

    private User byAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account) || account.equals(u.telephone) || account.equals(u.email)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String account, String hash) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.account = account;
        u.hash = hash;
        u.nickname = account;
        users.put(u.uid, u);
        return u;
    }

    /** The account, known here or issued by the app-API stand-in. */
    private User userFor(String account) {
        User u = byAccount(account);
        return u != null ? u : newUser(account, md5(ApiServer.cloudPassword(account)));
    }

    // ---- long connection

    private void accept() {
        while (!stopped) {
            try {
                Socket socket = tcp.accept();
                pool.execute(new Session(this, socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Login frame: the sign must be keyed with the account's password hash; else a refusal (code, no payload). */
    synchronized boolean login(Session s, String account, byte[] packet, byte[] sign) {
        User known = byAccount(account);
        String hash = known != null ? known.hash : md5(ApiServer.cloudPassword(account));
        s.key = hash;
        if (!Arrays.equals(Session.sign(packet, packet.length, hash), sign)) {
            s.send(10, new byte[] {(byte) (E_PASSWORD >> 8), (byte) E_PASSWORD}, null);
            return false;
        }
        s.user = known != null ? known : newUser(account, hash);
        sessions.add(s);
        JsonObject session = new JsonObject();
        session.addProperty("uid", s.user.uid);
        byte[] json = session.toString().getBytes(UTF8);
        byte[] payload = new byte[4 + json.length];
        payload[3] = HEARTBEAT_SECONDS;
        System.arraycopy(json, 0, payload, 4, json.length);
        s.send(10, new byte[2], payload);
        return true;
    }

    /** LAN auth frame (type 8): the pad whose LAN key signs it takes the link and answers code 0. */
    synchronized boolean lanAuth(Session s, byte[] packet, byte[] sign) {
        for (Pad pad : pads.values()) {
            if (pad.online && Arrays.equals(Session.sign(packet, packet.length, pad.lanKey), sign)) {
                s.pad = pad;
                s.key = pad.lanKey;
                links.add(s);
                s.send(8, new byte[2], null);
                return true;
            }
        }
        return false;
    }

    void closed(Session s) {
        sessions.remove(s);
        links.remove(s);
    }

    /** A JSON message of a logged-in session or of a pad's LAN link; the reply carries its mid and a code. */
    synchronized void onMessage(Session s, JsonObject m) {
        String cmd = str(m, "cmd");
        JsonObject reply = new JsonObject();
        reply.add("mid", m.get("mid"));
        int code = 0;
        Pad pad = pads.get(str(m, "to"));
        if ("subscribe".equals(cmd) || "unsubscribe".equals(cmd)) {
            s.subscribed = "subscribe".equals(cmd);
        } else if (pad == null || (s.pad != null ? s.pad != pad : !pad.bindings.containsKey(s.user.uid))) {
            code = E_DEVICE;
        } else if (!pad.online) {
            code = E_OFFLINE;
        } else if ("status".equals(cmd)) {
            reply.add("as", pad.values(null));
            if (pad.ota != null) {
                reply.add("ota", pad.otaArray());
            }
        } else if ("opt".equals(cmd) && m.has("as")) {
            Map<String, String> change = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("as").entrySet()) {
                boolean irAid = Pad.IR.contains("," + e.getKey() + ",");
                JsonObject ir = irAid ? Pad.irCode(e.getValue().getAsString()) : null;
                if (irAid ? ir == null
                        : !pad.aids.containsKey(e.getKey()) || Pad.READ_ONLY.contains("," + e.getKey() + ",")) {
                    code = E_ARGUMENT;
                } else if (ir != null && ir.has("as")) {
                    for (Map.Entry<String, JsonElement> set : ir.getAsJsonObject("as").entrySet()) {
                        change.put(set.getKey(), set.getValue().getAsString());
                    }
                }
                change.put(e.getKey(), e.getValue().getAsString());
            }
            if (code == 0) {
                reply.add("as", pad.values(change(pad, change, s)));
            }
        } else if ("upgrade".equals(cmd)) {
            int type = "0".equals(str(m, "otaType")) ? 0 : 1;
            if (pad.ota != null) {
                code = E_BUSY;
            } else if (pad.latest[type].equals(pad.version[type])) {
                code = E_NO_VERSION;
            } else {
                pad.ota = new int[] {type, 0, 0};
                upgradeStep(pad, 0);
            }
        } else {
            code = E_ARGUMENT;
        }
        reply.addProperty("code", code);
        s.sendJson(reply);
    }

    /**
     * Applies changed values with what the pad does on them (a side switched off drops its timer; a drying run that
     * ends is recorded), reports them to the subscribed sessions of its users but the one asking, and gives the aids
     * that changed.
     */
    private Set<String> change(Pad pad, Map<String, String> change, Session from) {
        boolean wasDrying = "1".equals(pad.aids.get("117"));
        Set<String> changed = new LinkedHashSet<>(change.keySet());
        pad.aids.putAll(change);
        String[] timers = {"128", "141", "129", "137"};
        for (int i = 0; i < timers.length; i += 2) {
            if (change.containsKey(timers[i]) && !"1".equals(pad.aids.get(timers[i]))) {
                pad.aids.put(timers[i + 1], "0");
                changed.add(timers[i + 1]);
            }
        }
        boolean drying = "1".equals(pad.aids.get("117"));
        if (drying && !wasDrying) {
            pad.dryingStart = System.currentTimeMillis();
        } else if (wasDrying && !drying && api != null) {
            api.addDrying(pad.did, "1".equals(pad.aids.get("121")) ? "auto" : "manual", System.currentTimeMillis() / 1000);
        }
        pad.record(changed);
        JsonObject report = new JsonObject();
        report.addProperty("cmd", "report");
        report.addProperty("from", pad.did);
        report.add("as", pad.values(changed));
        for (Session s : sessions) {
            if (s != from && s.subscribed && pad.bindings.containsKey(s.user.uid)) {
                s.sendJson(report);
            }
        }
        return changed;
    }

    /** A permission change (unbind, transfer, reset) made by a user: pushed to the pad's other users online. */
    private void permissionChanged(Pad pad, Collection<String> uids, User by, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("cmd", "notify");
        json.addProperty("did", pad.did);
        json.addProperty("type", type);
        json.addProperty("nick", by.nickname);
        for (Session s : sessions) {
            if (s.user != by && uids.contains(s.user.uid)) {
                s.sendJson(json);
            }
        }
    }

    private void push(Pad pad, JsonObject json) {
        for (Session s : sessions) {
            if (pad.bindings.containsKey(s.user.uid)) {
                s.sendJson(json);
            }
        }
    }

    private void setOnline(Pad pad, boolean online) {
        if (pad.online != online) {
            pad.online = online;
            JsonObject json = new JsonObject();
            json.addProperty("cmd", online ? "online" : "offline");
            json.addProperty("did", pad.did);
            push(pad, json);
            for (Session s : links) {
                if (!online && s.pad == pad) {
                    s.close();
                }
            }
        }
    }

    private void upgradeStep(Pad pad, int step) {
        ticker.schedule(() -> {
            synchronized (CloudServer.this) {
                int type = pad.ota[0];
                pad.ota = new int[] {type, STEPS[step][0], STEPS[step][1]};
                JsonObject json = new JsonObject();
                json.addProperty("cmd", "notify");
                json.addProperty("type", "upgrade");
                json.addProperty("did", pad.did);
                json.add("ota", pad.otaArray());
                json.addProperty("ver", pad.latest[type]);
                if (step == STEPS.length - 1) {
                    pad.version[type] = pad.latest[type];
                    pad.ota = null;
                } else {
                    upgradeStep(pad, step + 1);
                }
                push(pad, json);
            }
        }, UPGRADE_STEP_MS, TimeUnit.MILLISECONDS);
    }

    /** Once a second: heating sides whose end time passed switch off, drying runs past 30 minutes stop. */
    private synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Pad pad : pads.values()) {
            Map<String, String> change = new HashMap<>();
            if ("1".equals(pad.aids.get("128")) && ended(pad.aids.get("141"), now)) {
                change.put("128", "0");
            }
            if ("1".equals(pad.aids.get("129")) && ended(pad.aids.get("137"), now)) {
                change.put("129", "0");
            }
            if ("1".equals(pad.aids.get("117")) && now - pad.dryingStart >= DRYING_MS) {
                change.put("117", "0");
            }
            if (pad.online && !change.isEmpty()) {
                change(pad, change, null);
            }
        }
    }

    private static boolean ended(String endSeconds, long now) {
        try {
            long end = Long.parseLong(endSeconds);
            return end > 0 && now / 1000 >= end;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- LAN: search (7682), Wi-Fi provisioning (7683) and LAN links (7681) of the pads

    private static synchronized void openLan(CloudServer cloud) {
        lan = cloud;
        if (search == null) {
            search = udp(SEARCH_PORT);
        }
        if (wifi == null) {
            wifi = udp(WIFI_PORT);
        }
        if (lanLinks == null) {
            try {
                lanLinks = new ServerSocket(LAN_PORT, 50, InetAddress.getLoopbackAddress());
                Thread thread = new Thread(() -> acceptLan(lanLinks), "stub.cloud.lan");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                System.out.println("[stub.cloud] TCP 127.0.0.1:" + LAN_PORT + " in use, no LAN links there");
            }
        }
    }

    private static void acceptLan(ServerSocket server) {
        while (true) {
            Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            CloudServer cloud = lan;
            try {
                cloud.pool.execute(new Session(cloud, socket));
            } catch (RuntimeException e) {
                close(socket);
            }
        }
    }

    private static DatagramSocket udp(int port) {
        try {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            Thread thread = new Thread(() -> receive(socket), "stub.cloud.lan");
            thread.setDaemon(true);
            thread.start();
            return socket;
        } catch (IOException e) {
            System.out.println("[stub.cloud] UDP 127.0.0.1:" + port + " in use, no LAN answers there");
            return null;
        }
    }

    private static void receive(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (true) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] d = Arrays.copyOf(packet.getData(), packet.getLength());
                CloudServer cloud = lan;
                if (cloud == null) {
                    continue;
                }
                for (byte[] reply : socket.getLocalPort() == SEARCH_PORT ? cloud.search(d) : cloud.provision(d)) {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                // not a packet of the SDK
            }
        }
    }

    /** A search request AA BB 06 L body([idLen][id][time][client]): each pad on the network answers, setup ones first. */
    private synchronized List<byte[]> search(byte[] d) {
        List<byte[]> replies = new ArrayList<>();
        if (d.length < 6 || (d[0] & 0xFF) != 0xAA || (d[1] & 0xFF) != 0xBB || d[2] != 6) {
            return replies;
        }
        int idLength = d[5] & 0xFF;
        String id = idLength > 0 ? new String(d, 6, idLength, UTF8) : null;
        for (Pad pad : pads.values()) {
            if ((id == null || id.equals(pad.did)) && (pad.setup ? pad.ssid != null : pad.online)) {
                byte[] body = pad.searchReply();
                byte[] reply = new byte[5 + body.length];
                reply[0] = (byte) 0xAA;
                reply[1] = (byte) 0xBB;
                reply[2] = 6;
                reply[3] = (byte) (body.length >> 8);
                reply[4] = (byte) body.length;
                System.arraycopy(body, 0, reply, 5, body.length);
                replies.add(pad.setup ? 0 : replies.size(), reply);
            }
        }
        return replies;
    }

    /** {"cmd":"setWifi","ssid","pwd"}: the pads in setup mode join that network. No answer. */
    private synchronized List<byte[]> provision(byte[] d) {
        JsonObject json = new JsonParser().parse(new String(d, UTF8)).getAsJsonObject();
        if ("setWifi".equals(str(json, "cmd")) && str(json, "ssid") != null) {
            for (Pad pad : pads.values()) {
                if (pad.setup) {
                    pad.ssid = str(json, "ssid");
                }
            }
        }
        return new ArrayList<>();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] bytes = ApiServer.readAll(ex.getRequestBody());
            Matcher avatar = Pattern.compile("/avatar/(\\w+)").matcher(path);
            if (avatar.matches()) {
                User u;
                synchronized (this) {
                    u = users.get(avatar.group(1));
                }
                if (u != null && u.avatarPng != null) {
                    ApiServer.send(ex, 200, "image/png", u.avatarPng);
                } else {
                    ex.sendResponseHeaders(404, -1);
                }
                return;
            }
            JsonObject answer;
            try {
                String text = new String(bytes, UTF8).trim();
                JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                synchronized (this) {
                    answer = http(ex.getRequestMethod() + " " + path, body, ex.getRequestHeaders());
                }
                if (!answer.has("code")) {
                    answer.addProperty("code", 0);
                }
            } catch (Fail f) {
                answer = new JsonObject();
                answer.addProperty("code", f.code);
            } catch (RuntimeException e) {
                answer = new JsonObject();
                answer.addProperty("code", E_ARGUMENT);
            }
            ApiServer.send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private boolean is(String call, String regex) {
        route = Pattern.compile(regex).matcher(call);
        return route.matches();
    }

    private String arg() {
        return route.group(1);
    }

    private JsonObject http(String call, JsonObject b, Headers headers) {
        JsonObject r = new JsonObject();
        if (is(call, "POST /app/user/exist")) {
            if (byAccount(need(b, "account")) == null) {
                throw new Fail(E_NO_ACCOUNT);
            }
            return r;
        } else if (is(call, "POST /app/valcode")) {
            String code = String.format("%06d", random.nextInt(1000000));
            valcodes.put(need(b, "receiver"), code);
            System.out.println("[stub.cloud] verification code for " + b.get("receiver").getAsString() + ": " + code);
            return r;
        } else if (is(call, "POST /app/user/register")) {
            String account = need(b, "account");
            if (byAccount(account) != null) {
                throw new Fail(E_ACCOUNT_EXISTS);
            }
            valcode(account, b);
            User u = newUser(account, need(b, "password"));
            if ("email".equals(str(b, "type"))) {
                u.email = account;
            } else {
                u.telephone = account;
            }
            u.nickname = str(b, "nickname") != null ? str(b, "nickname") : account;
            return r;
        } else if (is(call, "POST /app/user/password/reset")) {
            User u = byAccount(need(b, "account"));
            if (u == null) {
                throw new Fail(E_NO_ACCOUNT);
            }
            valcode(need(b, "account"), b);
            u.hash = need(b, "password");
            return r;
        }
        User u = users.get(headers.getFirst("uid"));
        String ts = headers.getFirst("ts");
        if (u == null || ts == null || !md5(u.hash + ts).equals(headers.getFirst("key"))) {
            throw new Fail(E_AUTH);
        }
        if (is(call, "GET /app/devices")) {
            JsonArray devs = new JsonArray();
            List<Pad> mine = new ArrayList<>();
            for (Pad pad : pads.values()) {
                if (pad.bindings.containsKey(u.uid)) {
                    mine.add(pad);
                }
            }
            mine.sort((x, y) -> Integer.compare(x.bindings.get(u.uid).order, y.bindings.get(u.uid).order));
            for (Pad pad : mine) {
                JsonObject d = new JsonObject();
                d.addProperty("did", pad.did);
                d.addProperty("name", pad.name);
                d.addProperty("online", pad.online ? 1 : 0);
                d.addProperty("model", pad.product);
                d.addProperty("modelId", pad.product);
                d.addProperty("firm", "");
                d.addProperty("product", pad.product);
                d.addProperty("mac", pad.mac);
                d.addProperty("resVer", pad.version[1]);
                d.addProperty("order", pad.bindings.get(u.uid).order);
                d.addProperty("bindTime", String.valueOf(pad.bindings.get(u.uid).time));
                d.addProperty("lanPin", pad.lanKey);
                devs.add(d);
            }
            r.add("devs", devs);
            JsonArray list = new JsonArray();
            for (JsonObject g : groups.values()) {
                if (u.uid.equals(str(g, "uid"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", g.get("id"));
                    o.add("name", g.get("name"));
                    o.add("dids", g.get("dids"));
                    list.add(o);
                }
            }
            r.add("group", list);
        } else if (is(call, "GET /app/device/desc/(.+)")) {
            JsonArray data = new JsonArray();
            for (Pad pad : pads.values()) {
                if (pad.product.equals(arg())) {
                    for (String aid : pad.aids.keySet()) {
                        JsonObject a = new JsonObject();
                        a.addProperty("aid", Integer.parseInt(aid));
                        a.addProperty("name", aid);
                        a.addProperty("type", 1);
                        a.addProperty("readOnly", Pad.READ_ONLY.contains("," + aid + ",") ? 1 : 0);
                        data.add(a);
                    }
                    break;
                }
            }
            r.add("data", data);
        } else if (is(call, "POST /app/bind/([^/]+)")) {
            Pad pad = pads.get(arg());
            if (pad == null) {
                throw new Fail(E_DEVICE);
            }
            if (!pad.lanKey.equals(str(b, "pin"))) {
                throw new Fail(E_PIN);
            }
            if (pad.bindings.containsKey(u.uid)) {
                throw new Fail(E_ADDED);
            }
            if (str(b, "name") != null) {
                pad.name = str(b, "name");
            }
            bind(pad, u);
            if (pad.setup) {
                pad.setup = false;
                setOnline(pad, pad.ssid != null);
            }
        } else if (is(call, "POST /app/unbind/([^/]+)")) {
            Pad pad = mine(arg(), u);
            List<String> bound = new ArrayList<>(pad.bindings.keySet());
            Pad.Binding me = pad.bindings.get(u.uid);
            String usr = str(b, "usr");
            if (usr != null) {
                if (!me.host) {
                    throw new Fail(E_NOT_HOST);
                }
                if (pad.bindings.remove(usr) == null) {
                    throw new Fail(E_NOT_FOUND);
                }
                ungroup(pad.did, usr);
            } else {
                pad.bindings.remove(u.uid);
                ungroup(pad.did, u.uid);
                Pad.Binding next = str(b, "host") != null ? pad.bindings.get(str(b, "host")) : null;
                if (me.host && next == null && !pad.bindings.isEmpty()) {
                    next = pad.bindings.values().iterator().next();
                }
                if (me.host && next != null) {
                    next.host = true;
                }
            }
            permissionChanged(pad, bound, u, "unbind");
        } else if (is(call, "PUT /app/device/([^/]+)")) {
            mine(arg(), u).name = need(b, "name");
        } else if (is(call, "POST /app/reset/([^/]+)")) {
            Pad pad = mine(arg(), u);
            if (!pad.lanKey.equals(str(b, "pin"))) {
                throw new Fail(E_PIN);
            }
            setOnline(pad, false);
            for (String uid : pad.bindings.keySet()) {
                ungroup(pad.did, uid);
            }
            permissionChanged(pad, pad.bindings.keySet(), u, "reset");
            pad.bindings.clear();
            pad.reset();
            pad.setup = true;
            pad.ssid = null;
        } else if (is(call, "POST /app/transfer")) {
            Pad pad = mine(need(b, "did"), u);
            Pad.Binding to = pad.bindings.get(need(b, "to"));
            if (!pad.bindings.get(u.uid).host) {
                throw new Fail(E_NOT_HOST);
            }
            if (to == null) {
                throw new Fail(E_NOT_FOUND);
            }
            pad.bindings.get(u.uid).host = false;
            to.host = true;
            permissionChanged(pad, pad.bindings.keySet(), u, "transfer");
        } else if (is(call, "GET /app/share/([^/]+)")) {
            Pad pad = mine(arg(), u);
            String sk = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            shares.put(sk, pad.did);
            r.addProperty("sk", sk);
        } else if (is(call, "POST /app/share/bind")) {
            Pad pad = pads.get(shares.get(need(b, "sk")));
            if (pad == null) {
                throw new Fail(E_NOT_FOUND);
            }
            if (pad.bindings.containsKey(u.uid)) {
                throw new Fail(E_ADDED);
            }
            bind(pad, u);
            r.addProperty("did", pad.did);
        } else if (is(call, "GET /app/users/([^/]+)")) {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, Pad.Binding> e : mine(arg(), u).bindings.entrySet()) {
                User o = users.get(e.getKey());
                JsonObject j = new JsonObject();
                j.addProperty("uid", o.uid);
                j.addProperty("telephone", o.telephone);
                j.addProperty("nickname", o.nickname);
                j.addProperty("avatar", o.avatar);
                j.addProperty("host", e.getValue().host ? 1 : 0);
                data.add(j);
            }
            r.add("data", data);
        } else if (is(call, "POST /app/device/sort")) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                mine(e.getKey(), u).bindings.get(u.uid).order = e.getValue().getAsInt();
            }
        } else if (is(call, "GET /app/device/version/([^/]+)")) {
            Pad pad = mine(arg(), u);
            r.add("device", newVersion(pad, 1));
            r.add("module", newVersion(pad, 0));
        } else if (is(call, "GET /app/device/versions")) {
            JsonArray data = new JsonArray();
            for (Pad pad : pads.values()) {
                if (pad.bindings.containsKey(u.uid)) {
                    for (int type = 1; type >= 0; type--) {
                        JsonObject v = newVersion(pad, type);
                        v.addProperty("did", pad.did);
                        v.addProperty("otaType", String.valueOf(type));
                        data.add(v);
                    }
                }
            }
            r.add("data", data);
        } else if (is(call, "POST /app/timertask/add")) {
            mine(need(b, "did"), u);
            String id = String.valueOf(nextTask++);
            b.addProperty("taskId", id);
            tasks.put(id, b);
            r.addProperty("task_id", id);
        } else if (is(call, "GET /app/timertask/get/([^/]+)")) {
            mine(arg(), u);
            r.addProperty("total", tasksOf(arg()).size());
        } else if (is(call, "DELETE /app/timertask/delete/([^/]+)")) {
            mine(arg(), u);
            List<String> ids = tasksOf(arg());
            tasks.keySet().removeAll(ids);
            r.addProperty("total", ids.size());
        } else if (is(call, "GET /app/timertasks/([^/]+)")) {
            mine(arg(), u);
            JsonArray data = new JsonArray();
            for (String id : tasksOf(arg())) {
                data.add(tasks.get(id));
            }
            r.add("data", data);
        } else if (is(call, "(GET|PUT|DELETE) /app/timertask/([^/]+)")) {
            JsonObject task = tasks.get(route.group(2));
            if (task == null) {
                throw new Fail(E_NOT_FOUND);
            }
            mine(str(task, "did"), u);
            if (call.startsWith("GET")) {
                r.add("data", task);
            } else if (call.startsWith("PUT")) {
                for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                    task.add(e.getKey(), e.getValue());
                }
                task.addProperty("taskId", route.group(2));
            } else {
                tasks.remove(route.group(2));
            }
        } else if (is(call, "PUT /device/data/add/([^/]+)")) {
            mine(arg(), u);
            JsonObject data = new JsonObject();
            data.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            data.addProperty("extPropVal", need(b, "data"));
            privateData.put(arg(), data);
        } else if (is(call, "GET /device/data/([^/]+)")) {
            mine(arg(), u);
            if (privateData.containsKey(arg())) {
                r.add("data", privateData.get(arg()));
            }
        } else if (is(call, "GET /statistic/([^/]+)/([^/]+)/sum/(year|month|week|day)/([^/]+)")) {
            statistic(mine(arg(), u), route.group(2), route.group(3), route.group(4), r);
        } else if (is(call, "GET /yaokan/request")) {
            String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            irRequests.add(id);
            r.addProperty("id", id);
        } else if (is(call, "GET /yaokan/brand/([^/]+)/(\\d+)")) {
            irRequest(arg());
            JsonArray rs = new JsonArray();
            for (String[] brand : IR_TYPE.equals(route.group(2)) ? IR_BRANDS : new String[0][]) {
                JsonObject o = new JsonObject();
                o.addProperty("bid", Integer.parseInt(brand[0]));
                o.addProperty("name", brand[1]);
                o.addProperty("common", Integer.parseInt(brand[2]));
                rs.add(o);
            }
            r.addProperty("data", rs(rs));
        } else if (is(call, "GET /yaokan/remote/([^/]+)/(\\d+)/(\\d+)/(\\d+)/([^/]+)")) {
            irRequest(route.group(5));
            JsonArray rs = new JsonArray();
            for (String[] remote : IR_REMOTES) {
                if (remote[1].equals(arg()) && IR_TYPE.equals(route.group(2))) {
                    // a remote's match codes: the codes a user tries on the device to find the one it answers
                    rs.add(irRemote(remote, route.group(3), route.group(4), "on", "off"));
                }
            }
            r.addProperty("data", rs(rs));
        } else if (is(call, "GET /yaokan/code/([^/]+)/(\\d+)/([^/]+)")) {
            irRequest(route.group(3));
            JsonObject library = null;
            for (String[] remote : IR_REMOTES) {
                if (remote[0].equals(arg())) {
                    library = irRemote(remote, "1", route.group(2));
                    library.addProperty("rc_command", library.get("rc_command").toString());
                }
            }
            if (library == null) {
                throw new Fail(E_NOT_FOUND);
            }
            JsonArray data = new JsonArray();
            data.add(library);
            r.add("data", data);
        } else if (is(call, "POST /infrared/dataparse")) {
            JsonArray rs = new JsonArray();
            for (String[] remote : IR_REMOTES) {
                for (Map.Entry<String, JsonElement> e : irCodes(remote[0]).entrySet()) {
                    if (str(e.getValue().getAsJsonObject(), "src").equals(need(b, "data"))) {
                        rs.add(irRemote(remote, "1", "1", e.getKey()));
                    }
                }
            }
            r.add("rs", rs);
        } else if (is(call, "POST /app/group/add")) {
            JsonObject g = new JsonObject();
            g.addProperty("id", nextGroup);
            g.addProperty("uid", u.uid);
            g.addProperty("name", need(b, "name"));
            g.add("dids", dids(b, u));
            g.add("icon", b.get("icon"));
            groups.put(nextGroup, g);
            r.addProperty("id", nextGroup++);
        } else if (is(call, "(DELETE|PUT) /app/group/(\\d+)(/devices)?")) {
            JsonObject g = groups.get(Integer.valueOf(route.group(2)));
            if (g == null || !u.uid.equals(str(g, "uid"))) {
                throw new Fail(E_NOT_FOUND);
            }
            if (call.startsWith("DELETE") && route.group(3) == null) {
                groups.remove(Integer.valueOf(route.group(2)));
            } else if (route.group(3) != null) {
                g.add("dids", dids(b, u));
            } else {
                g.addProperty("name", need(b, "name"));
            }
        } else if (is(call, "GET /app/user")) {
            r.addProperty("uid", u.uid);
            r.addProperty("nickname", u.nickname);
            r.addProperty("telephone", u.telephone);
            r.addProperty("email", u.email);
            r.addProperty("avatar", u.avatar);
        } else if (is(call, "PUT /app/user")) {
            u.nickname = str(b, "nickname") != null ? str(b, "nickname") : u.nickname;
            u.avatar = str(b, "avatar") != null ? str(b, "avatar") : u.avatar;
        } else if (is(call, "PUT /app/user/password")) {
            if (!u.hash.equals(str(b, "old"))) {
                throw new Fail(E_PASSWORD);
            }
            u.hash = need(b, "new");
        } else if (is(call, "PUT /app/user/(email|telephone)")) {
            String account = need(b, arg());
            if (byAccount(account) != null) {
                throw new Fail(E_ACCOUNT_EXISTS);
            }
            valcode(account, b);
            if ("email".equals(arg())) {
                u.email = account;
            } else {
                u.telephone = account;
            }
        } else if (is(call, "POST /app/user/avatar")) {
            u.avatarPng = Base64.getDecoder().decode(need(b, "data"));
            u.avatar = "http://127.0.0.1:" + httpPort() + "/avatar/" + u.uid;
            r.addProperty("url", u.avatar);
        } else if (is(call, "POST /app/logout")) {
            // the SDK closes its long connection itself
            return r;
        } else if (is(call, "POST /app/feedback")) {
            b.addProperty("uid", u.uid);
            feedback.add(b);
        } else if (is(call, "POST /app/message/subscribe")) {
            u.unsubscribed = b.has("unsubscribed") && b.get("unsubscribed").getAsBoolean();
        } else if (is(call, "GET /app/message/offline")) {
            JsonArray data = new JsonArray();
            for (JsonObject m : u.offline) {
                data.add(m);
            }
            u.offline.clear();
            r.add("data", data);
        } else if (is(call, "GET /(app/.+)") && content.containsKey(arg())) {
            return content.get(arg()).deepCopy();
        } else {
            throw new Fail(E_NOT_FOUND);
        }
        return r;
    }

    private void bind(Pad pad, User u) {
        Pad.Binding binding = new Pad.Binding();
        binding.host = pad.bindings.isEmpty();
        for (Pad other : pads.values()) {
            if (other.bindings.containsKey(u.uid)) {
                binding.order++;
            }
        }
        pad.bindings.put(u.uid, binding);
    }

    private Pad mine(String did, User u) {
        Pad pad = did != null ? pads.get(did) : null;
        if (pad == null || !pad.bindings.containsKey(u.uid)) {
            throw new Fail(E_DEVICE);
        }
        return pad;
    }

    private void ungroup(String did, String uid) {
        for (JsonObject g : groups.values()) {
            if (uid.equals(str(g, "uid"))) {
                for (Iterator<JsonElement> it = g.getAsJsonArray("dids").iterator(); it.hasNext(); ) {
                    if (did.equals(it.next().getAsString())) {
                        it.remove();
                    }
                }
            }
        }
    }

    /** The dids of a group body, each a pad of the user. */
    private JsonArray dids(JsonObject b, User u) {
        JsonArray dids = b.has("dids") ? b.getAsJsonArray("dids") : new JsonArray();
        for (JsonElement did : dids) {
            mine(did.getAsString(), u);
        }
        return dids;
    }

    /**
     * Sums of the aid's numeric values the pad reported in the period (year, month, week from Monday, day) holding date
     * (yyyy-MM-dd, or yyyy-MM, yyyy), one per month of a year, day of a month or week, hour of a day that has values:
     * data [{"<key>": "<sum>"}], their max and min, and the total.
     */
    private static void statistic(Pad pad, String aid, String period, String date, JsonObject r) {
        LocalDate day = LocalDate.parse((date + "-01-01").substring(0, 10));
        LocalDate from = "year".equals(period) ? day.withDayOfYear(1) : "month".equals(period) ? day.withDayOfMonth(1)
                : "week".equals(period) ? day.with(DayOfWeek.MONDAY) : day;
        LocalDate to = "year".equals(period) ? from.plusYears(1) : "month".equals(period) ? from.plusMonths(1)
                : from.plusDays("week".equals(period) ? 7 : 1);
        DateTimeFormatter key = DateTimeFormatter.ofPattern("year".equals(period) ? "yyyy-MM"
                : "day".equals(period) ? "yyyy-MM-dd HH" : "yyyy-MM-dd");
        Map<String, Long> sums = new TreeMap<>();
        for (Pad.Change c : pad.history) {
            LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(c.time), ZoneId.systemDefault());
            if (c.aid.equals(aid) && c.value != null && c.value.matches("-?\\d{1,15}")
                    && !time.toLocalDate().isBefore(from) && time.toLocalDate().isBefore(to)) {
                sums.merge(time.format(key), Long.parseLong(c.value), Long::sum);
            }
        }
        JsonArray data = new JsonArray();
        long total = 0;
        for (Map.Entry<String, Long> e : sums.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty(e.getKey(), String.valueOf(e.getValue()));
            data.add(o);
            total += e.getValue();
        }
        r.add("data", data);
        r.addProperty("max", sums.isEmpty() ? 0 : Collections.max(sums.values()));
        r.addProperty("min", sums.isEmpty() ? 0 : Collections.min(sums.values()));
        r.addProperty("total", total);
    }

    /** Takes a request id that /yaokan/request issued. */
    private void irRequest(String id) {
        if (!irRequests.remove(id)) {
            throw new Fail(E_ARGUMENT);
        }
    }

    /** A remote of the IR library: {rid, bid, zip, v, rc_command} with the codes keys (all when none). */
    private static JsonObject irRemote(String[] remote, String version, String zip, String... keys) {
        JsonObject o = new JsonObject();
        o.addProperty("rid", remote[0]);
        o.addProperty("bid", Integer.parseInt(remote[1]));
        o.addProperty("zip", Integer.parseInt(zip));
        o.addProperty("v", Integer.parseInt(version));
        JsonObject all = irCodes(remote[0]);
        JsonObject codes = new JsonObject();
        for (String k : keys.length > 0 ? Arrays.asList(keys) : all.keySet()) {
            codes.add(k, all.get(k));
        }
        o.add("rc_command", codes);
        return o;
    }

    /**
     * A remote's code table: on, off, auto (aa), dry (ad), fan (aw), cool (ar) and heat (ah) at 16..30 C, each code a
     * made-up pulse pattern {"src"} of the stand-in, distinct per remote and key.
     */
    private static JsonObject irCodes(String rid) {
        List<String> keys = new ArrayList<>(Arrays.asList("on", "off", "aa", "ad", "aw"));
        for (int t = 16; t <= 30; t++) {
            keys.add("ar" + t);
            keys.add("ah" + t);
        }
        JsonObject codes = new JsonObject();
        for (String k : keys) {
            JsonObject code = new JsonObject();
            code.addProperty("src", md5(rid + k).substring(0, 24));
            codes.add(k, code);
        }
        return codes;
    }

    /** The "data" of a /yaokan answer: {"rs": [...]} as a JSON string. */
    private static String rs(JsonArray rs) {
        JsonObject o = new JsonObject();
        o.add("rs", rs);
        return o.toString();
    }

    private List<String> tasksOf(String did) {
        List<String> ids = new ArrayList<>();
        for (JsonObject task : tasks.values()) {
            if (did.equals(str(task, "did"))) {
                ids.add(str(task, "taskId"));
            }
        }
        return ids;
    }

    /** {"newVer"}: the version offered when newer than the one running, else empty. */
    private static JsonObject newVersion(Pad pad, int type) {
        JsonObject v = new JsonObject();
        v.addProperty("newVer", pad.latest[type].equals(pad.version[type]) ? "" : pad.latest[type]);
        return v;
    }

    private void valcode(String receiver, JsonObject b) {
        String code = valcodes.get(receiver);
        if (code == null || !code.equals(str(b, "valcode"))) {
            throw new Fail(E_VALCODE);
        }
        valcodes.remove(receiver);
    }

    // ---- helpers

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String need(JsonObject o, String key) {
        String value = str(o, key);
        if (value == null) {
            throw new Fail(E_ARGUMENT);
        }
        return value;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8))) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
