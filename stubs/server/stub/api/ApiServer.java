/*
 * Stand-in for the app's own REST API (ApiService, base ".../2.1/"), for the Qiniu upload host and for the download host
 * of avatars and APKs, all on one JDK HTTP server bound to 127.0.0.1. The app reaches it through the settings
 * solbefen.api = http://127.0.0.1:<port>/2.1/, solbefen.upload = http://127.0.0.1:<port> and solbefen.cdn =
 * http://127.0.0.1:<port>.
 *
 * API: every answer is HTTP 200 with {"error","error_message","data"} ("" = success). An app token comes from
 * app-key/get-token (any non-empty key pair) and lives 60 minutes, after which (or when unknown) every call answers
 * token_expired; the user session is the cookie "sid" set at login / register / third-part-login (has_login while a session
 * is still open; permission_denied without one). Verification codes are "sent" by printing them on the console
 * (lastCode(account) reads them). Users, bindings, family members, devices (sides, marks, double flag), drying records
 * and feedback are held in memory, seeded from the data file named by the setting stub.api.data (default
 * stubs/data/sleep.json; see Reports for its day records and weather). The android-version config value is the setting
 * stub.api.version (default "1.0.0|normal"), read at each request; code lifetime is stub.api.code.minutes (default 10).
 *
 * Device cloud: the login answer carries zc_username "mh<user id>" and zc_password = cloudPassword(zc_username). The
 * stand-in device cloud accepts a login (type 10) whose password equals ApiServer.cloudPassword(user) (an in-process
 * call, deterministic, so any instance and any restart agree). When the pad finishes a drying run, the device-cloud
 * stand-in calls addDrying(deviceId, type, epochSeconds) on the running server.
 *
 * Qiniu: user/get-upload-token answers a token "ak:sign:base64url(putPolicy)" with "scope" "avatar:<key>" and "deadline"
 * (what Qiniu's Android SDK parses); POST / (multipart key, token, file) stores the file and answers {"key","hash"};
 * GET /<key> serves it. GET /app_<tag>.apk serves the update package of the configured version tag (the file named by
 * stub.api.apk, else a small zip made here).
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    private static final long TOKEN_MS = 60 * 60 * 1000L;
    private static final String[] PLATFORMS = {"weixin", "weibo", "facebook", "twitter"};
    private static final List<String> PUBLIC = Arrays.asList("app-key/get-token", "user/login", "user/logout",
            "user/regist-mobile", "user/regist-email-with-code", "user/third-part-login", "user/check-mobile-exists",
            "user/check-email-exists", "user/send-mobile-code", "user/send-email-code", "user/check-mobile-code",
            "user/check-email-code", "user/change-password-by-mobile-code", "user/reset-password-by-email-for-app",
            "org-config/get-value-by-key", "tool/get-weather");
    private static final byte[] UPLOAD_SECRET = "stub.api.upload".getBytes(StandardCharsets.UTF_8);

    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Reports reports = new Reports();

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, String> marks = new LinkedHashMap<>();
    private final List<JsonObject> drying = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 1001;

    /** An error code answered in the envelope. */
    private static class Fail extends RuntimeException {
        Fail(String code) {
            super(code);
        }
    }

    /** One API call: its parameters, the session user (or null) and the cookie to set. */
    private static class Call {
        final Map<String, String> p = new HashMap<>();
        JsonObject me;
        String setCookie;

        String get(String key) {
            String v = p.get(key);
            if (v == null || v.isEmpty()) throw new Fail("params_invalid");
            return v;
        }
    }

    private ApiServer(int port) throws IOException {
        load(new File(System.getProperty("stub.api.data", "stubs/data/sleep.json")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stub.api] listening on http://127.0.0.1:" + server.port() + "/2.1/");
    }

    /** Password of the device-cloud account zcUser as issued at login; the device-cloud stand-in checks logins with it. */
    public static String cloudPassword(String zcUser) {
        return hex(sha1(("stub.api.cloud:" + zcUser).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
    }

    /** The last verification code "sent" to a mobile number or e-mail address, or null. */
    public synchronized String lastCode(String account) {
        return lastCodes.get(account);
    }

    /** Ages every app token issued so far past its 60 minutes, so the next call with one answers token_expired. */
    public synchronized void expireTokens() {
        for (Map.Entry<String, Long> e : tokens.entrySet()) e.setValue(e.getValue() - TOKEN_MS);
    }

    /** Records a finished drying run of a device (called by the device-cloud stand-in for the pad). */
    public synchronized void addDrying(String deviceId, String type, long epochSeconds) {
        JsonObject o = new JsonObject();
        o.addProperty("device_id", deviceId);
        o.addProperty("type", type);
        o.addProperty("time_created", epochSeconds);
        drying.add(o);
    }

    private void load(File file) throws IOException {
        if (!file.isFile()) {
            System.out.println("[stub.api] no data file " + file + ", starting empty");
            return;
        }
        JsonObject data;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        if (data.has("users")) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                users.put(u.get("id").getAsInt(), u);
                nextUserId = Math.max(nextUserId, u.get("id").getAsInt() + 1);
            }
        }
        if (data.has("drying")) {
            for (JsonElement e : data.getAsJsonArray("drying")) drying.add(e.getAsJsonObject().deepCopy());
        }
        reports.load(data);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/2.1/")) {
                Call call = new Call();
                form(ex.getRequestURI().getRawQuery(), call.p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    form(new String(body, StandardCharsets.UTF_8), call.p);
                }
                JsonObject answer = api(path.substring(5), call, cookie(ex, "sid"));
                if (call.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", call.setCookie);
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                upload(ex, body);
            } else {
                download(ex, path.substring(1));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Sends the answer; the device-cloud stand-in answers through it too. */
    public static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** The value of a cookie; each Cookie header may carry attributes too (the app echoes Set-Cookie values back). */
    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                part = part.trim();
                if (part.startsWith(name + "=")) return part.substring(name.length() + 1);
            }
        }
        return null;
    }

    // ---- API

    private synchronized JsonObject api(String path, Call c, String sid) {
        JsonElement data;
        String error = "";
        try {
            if (!path.equals("app-key/get-token")) {
                Long issued = tokens.get(c.p.get("token"));
                if (issued == null || System.currentTimeMillis() - issued >= TOKEN_MS) throw new Fail("token_expired");
            }
            Integer uid = sid == null ? null : sessions.get(sid);
            c.me = uid == null ? null : users.get(uid);
            if (c.me == null && !PUBLIC.contains(path)) throw new Fail("permission_denied");
            data = route(path, c, sid);
        } catch (Fail f) {
            error = f.getMessage();
            data = JsonNull.INSTANCE;
        } catch (RuntimeException e) {
            // a missing or malformed parameter
            error = "params_invalid";
            data = JsonNull.INSTANCE;
        }
        if (data == null) {
            error = "not_found";
            data = JsonNull.INSTANCE;
        }
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_message", error.isEmpty() ? "" : error.replace('_', ' '));
        o.add("data", data);
        return o;
    }

    private static final JsonPrimitive OK = new JsonPrimitive("");

    private JsonElement route(String path, Call c, String sid) {
        int slash = path.indexOf('/');
        String group = slash < 0 ? path : path.substring(0, slash), name = path.substring(slash + 1);
        if (group.equals("report-daily") && !name.equals("get-sub-user-score") && !name.equals("get-weather")) {
            return reports.daily(name, member(c, c.get("user_id")), LocalDate.parse(c.get("day")));
        }
        if (group.equals("report-weekly")) {
            return reports.range(name, member(c, c.get("user_id")), LocalDate.parse(c.get("week_start")),
                    LocalDate.parse(c.get("week_end")));
        }
        if (group.equals("report-monthly")) {
            YearMonth month = YearMonth.parse(c.get("month"));
            return reports.range(name, member(c, c.get("user_id")), month.atDay(1), month.atEndOfMonth());
        }
        switch (path) {
            case "app-key/get-token": {
                c.get("access_key");
                c.get("secret_key");
                String token = hex(randomBytes(16));
                tokens.put(token, System.currentTimeMillis());
                JsonObject o = new JsonObject();
                o.addProperty("token", token);
                return o;
            }
            case "org-config/get-value-by-key": {
                if (!c.get("key").equals("android-version")) return JsonNull.INSTANCE;
                JsonObject o = new JsonObject();
                o.addProperty("value", System.getProperty("stub.api.version", "1.0.0|normal"));
                return o;
            }
            // -- accounts
            case "user/login": {
                noSession(c);
                String name2 = c.get("loginname");
                JsonObject u = account("mobile", name2);
                if (u == null) u = account("email", name2);
                if (u == null) throw new Fail("user_not_exists");
                int failures = u.has("failures") ? u.get("failures").getAsInt() : 0;
                if (failures >= 5) throw new Fail("user_locked");
                if (!c.get("password").equals(str(u, "password"))) {
                    u.addProperty("failures", failures + 1);
                    throw new Fail("login_failed");
                }
                u.addProperty("failures", 0);
                return login(c, u);
            }
            case "user/logout":
                if (sid != null) sessions.remove(sid);
                return OK;
            case "user/regist-mobile":
            case "user/regist-email-with-code": {
                noSession(c);
                String kind = path.equals("user/regist-mobile") ? "mobile" : "email";
                String account = c.get(kind);
                if (account(kind, account) != null) throw new Fail(kind + "_exists");
                String password = c.get("password");
                checkCode(kind, account, "regist", c.get(kind.equals("mobile") ? "code" : "email_code"), true);
                JsonObject u = newUser(0);
                u.addProperty(kind, account);
                u.addProperty("password", password);
                return login(c, u);
            }
            case "user/third-part-login": {
                noSession(c);
                String platform = platform(c.get("platform"));
                String uuid = c.get("uuid");
                JsonObject u = null;
                for (JsonObject x : users.values()) {
                    if (uuid.equals(str(bindings(x), platform))) u = x;
                }
                if (u == null) {
                    u = newUser(0);
                    bindings(u).addProperty(platform, uuid);
                    u.addProperty("nick", c.p.containsKey("nick") ? c.p.get("nick") : "");
                    u.addProperty("avatar", c.p.containsKey("avatar") ? c.p.get("avatar") : "");
                }
                return login(c, u);
            }
            case "user/check-mobile-exists":
            case "user/check-email-exists": {
                String kind = path.contains("mobile") ? "mobile" : "email";
                JsonObject o = new JsonObject();
                o.addProperty("exists", account(kind, c.get(kind)) != null);
                return o;
            }
            case "user/send-mobile-code":
            case "user/send-email-code":
                return sendCode(path.contains("mobile") ? "mobile" : "email", c);
            case "user/check-mobile-code":
            case "user/check-email-code": {
                String kind = path.contains("mobile") ? "mobile" : "email";
                checkCode(kind, c.get(kind), c.get("type"), c.get("code"), false);
                return OK;
            }
            case "user/change-password-by-mobile-code":
            case "user/reset-password-by-email-for-app": {
                String kind = path.contains("mobile") ? "mobile" : "email";
                JsonObject u = account(kind, c.get(kind));
                // the e-mail endpoint answers with its own codes for an unknown address and an expired code
                if (u == null) throw new Fail(kind.equals("email") ? "email_not_exists" : "user_not_exists");
                String password = c.get("password_new");
                try {
                    checkCode(kind, c.get(kind), "reset_pass", c.get("code"), true);
                } catch (Fail f) {
                    if (!f.getMessage().equals("email_verify_code_expired")) throw f;
                    throw new Fail("code_expired");
                }
                u.addProperty("password", password);
                u.addProperty("failures", 0);
                return OK;
            }
            case "user/get-user":
                return userBean(c.me, c.me, null);
            case "user/edit":
                profile(c.me, c);
                c.me.addProperty("is_inited", true);
                return OK;
            case "user/update-user-extra-column":
                for (String k : new String[]{"language", "timezone", "latitude", "longitude"}) {
                    if (c.p.containsKey(k)) c.me.addProperty(k, c.p.get(k));
                }
                return OK;
            case "user/get-upload-token":
                return uploadToken(c.me);
            case "user/add-feedback": {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id(c.me));
                o.addProperty("contact", c.p.containsKey("contact") ? c.p.get("contact") : "");
                o.addProperty("content", c.get("content"));
                o.addProperty("time_created", System.currentTimeMillis() / 1000);
                feedback.add(o);
                System.out.println("[stub.api] feedback " + o);
                return OK;
            }
            // -- bindings
            case "user/get-binding-map": {
                JsonObject o = new JsonObject();
                o.addProperty("mobile", !str(c.me, "mobile").isEmpty());
                o.addProperty("email", !str(c.me, "email").isEmpty());
                for (String p : PLATFORMS) o.addProperty(p, bindings(c.me).has(p));
                return o;
            }
            case "user/bind-mobile":
            case "user/bind-email": {
                String kind = path.contains("mobile") ? "mobile" : "email";
                String account = c.get(kind);
                JsonObject other = account(kind, account);
                if (other != null && other != c.me) throw new Fail(kind + "_exists");
                checkCode(kind, account, "bind", c.get("code"), true);
                c.me.addProperty(kind, account);
                if (c.p.containsKey("password") && !c.p.get("password").isEmpty()) {
                    c.me.addProperty("password", c.p.get("password"));
                }
                return OK;
            }
            case "user/bind-third-part-account": {
                String platform = platform(c.get("platform"));
                String union = c.get("union");
                for (JsonObject x : users.values()) {
                    if (x != c.me && union.equals(str(bindings(x), platform))) throw new Fail("thirdpart_account_has_bound");
                }
                bindings(c.me).addProperty(platform, union);
                return OK;
            }
            case "user/unbind-account": {
                String type = c.get("type");
                int count = (str(c.me, "mobile").isEmpty() ? 0 : 1) + (str(c.me, "email").isEmpty() ? 0 : 1)
                        + bindings(c.me).size();
                boolean bound = type.equals("mobile") || type.equals("email") ? !str(c.me, type).isEmpty()
                        : bindings(c.me).has(platform(type));
                if (!bound) throw new Fail("params_invalid");
                if (count <= 1) throw new Fail("error_account_should_more_than_one");
                if (type.equals("mobile") || type.equals("email")) c.me.remove(type);
                else bindings(c.me).remove(type);
                return OK;
            }
            // -- family members
            case "sub-user/get-list-include-self": {
                JsonArray list = new JsonArray();
                for (JsonObject u : family(c.me)) list.add(userBean(u, c.me, null));
                return list;
            }
            case "sub-user/create": {
                c.get("nick");
                JsonObject u = newUser(id(main(c.me)));
                profile(u, c);
                return userBean(u, c.me, null);
            }
            case "sub-user/modify":
                profile(users.get(member(c, c.get("sub_user_id"))), c);
                return OK;
            case "sub-user/move-out": {
                JsonObject u = users.get(member(c, c.get("sub_user_id")));
                if (u == c.me || u == main(c.me)) throw new Fail("can_not_remove_self");
                users.remove(id(u));
                clearSides(id(u));
                return OK;
            }
            case "report-daily/get-sub-user-score": {
                LocalDate day = LocalDate.parse(c.get("day"));
                JsonArray list = new JsonArray();
                for (JsonObject u : family(c.me)) list.add(userBean(u, c.me, day));
                return list;
            }
            case "report-daily/get-weather": {
                JsonObject u = users.get(member(c, c.get("user_id")));
                JsonObject where = u.has("latitude") ? u : main(u);
                return reports.weather(LocalDate.parse(c.get("day")), num(where, "latitude"), num(where, "longitude"));
            }
            case "tool/get-weather":
                return reports.weather(LocalDate.now(), Double.parseDouble(c.get("latitude")),
                        Double.parseDouble(c.get("longitude")));
            // -- devices
            case "device/bind":
                // the device cloud decides who may bind; this records the binding for the family
                if (devices.containsKey(c.get("device_id")) && devices.get(c.get("device_id")).get("owner").getAsInt()
                        != id(main(c.me))) {
                    devices.remove(c.get("device_id"));
                }
                device(c);
                return OK;
            case "device/unbind":
                device(c);
                devices.remove(c.get("device_id"));
                marks.keySet().removeIf(k -> k.endsWith("|" + c.p.get("device_id")));
                return OK;
            case "device/get-user-device": {
                JsonObject map = new JsonObject();
                for (Map.Entry<String, JsonObject> e : devices.entrySet()) {
                    if (e.getValue().get("owner").getAsInt() != id(main(c.me))) continue;
                    JsonObject o = sides(e.getValue());
                    JsonObject info = new JsonObject();
                    String remark = marks.get(id(c.me) + "|" + e.getKey());
                    info.addProperty("remark", remark == null ? "" : remark);
                    info.addProperty("is_double", e.getValue().get("is_double").getAsInt());
                    o.add("device", info);
                    map.add(e.getKey(), o);
                }
                return map;
            }
            case "device/get-single-device-info":
                return sides(device(c));
            case "device/get-user-device-mark": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> e : marks.entrySet()) {
                    String[] k = e.getKey().split("\\|", 2);
                    if (Integer.parseInt(k[0]) != id(c.me)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", id(c.me));
                    o.addProperty("device_id", k[1]);
                    o.addProperty("remark", e.getValue());
                    list.add(o);
                }
                return list;
            }
            case "device/add-device-mark":
                device(c);
                marks.put(id(c.me) + "|" + c.get("device_id"), c.get("remark"));
                return OK;
            case "device/set-double-device":
                device(c).addProperty("is_double", Integer.parseInt(c.get("is_double")) == 1 ? 1 : 0);
                return OK;
            case "device/set-side": {
                JsonObject d = device(c);
                String side = side(c);
                int user = member(c, c.get("user_id"));
                clearSides(user);
                d.addProperty(side, user);
                return OK;
            }
            case "device/remove-user-from-side": {
                JsonObject d = device(c);
                String side = side(c);
                if (d.get(side).getAsInt() == Integer.parseInt(c.get("user_id"))) d.addProperty(side, 0);
                return OK;
            }
            case "device/exchange-side": {
                JsonObject d = device(c);
                JsonElement left = d.get("left");
                d.add("left", d.get("right"));
                d.add("right", left);
                return OK;
            }
            case "device/get-device-drying": {
                device(c);
                String deviceId = c.get("device_id");
                String type = c.p.get("type");
                JsonArray list = new JsonArray();
                for (int i = drying.size() - 1; i >= 0; i--) {
                    JsonObject r = drying.get(i);
                    if (!deviceId.equals(str(r, "device_id")) || (type != null && !type.equals(str(r, "type")))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("type", str(r, "type"));
                    o.addProperty("time_created", r.get("time_created").getAsLong());
                    list.add(o);
                }
                return list;
            }
            default:
                return null;
        }
    }

    // ---- users

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : Double.parseDouble(str(o, key));
    }

    private static int id(JsonObject u) {
        return u.get("id").getAsInt();
    }

    private static JsonObject bindings(JsonObject u) {
        if (!u.has("bindings")) u.add("bindings", new JsonObject());
        return u.getAsJsonObject("bindings");
    }

    private static String platform(String p) {
        if (!Arrays.asList(PLATFORMS).contains(p)) throw new Fail("params_invalid");
        return p;
    }

    /** The main user holding this mobile number or e-mail address. */
    private JsonObject account(String kind, String value) {
        for (JsonObject u : users.values()) {
            if (u.get("parent_id").getAsInt() == 0 && value.equalsIgnoreCase(str(u, kind))) return u;
        }
        return null;
    }

    private JsonObject newUser(int parent) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextUserId++);
        u.addProperty("parent_id", parent);
        users.put(id(u), u);
        return u;
    }

    private JsonObject main(JsonObject u) {
        int parent = u.get("parent_id").getAsInt();
        return parent == 0 ? u : users.get(parent);
    }

    private List<JsonObject> family(JsonObject me) {
        int main = id(main(me));
        List<JsonObject> list = new ArrayList<>();
        list.add(me);
        for (JsonObject u : users.values()) {
            if (u != me && (id(u) == main || u.get("parent_id").getAsInt() == main)) list.add(u);
        }
        return list;
    }

    /** A user id of the session's family; an unknown id is invalid, another family's user is not permitted. */
    private int member(Call c, String userId) {
        JsonObject u = users.get(Integer.parseInt(userId));
        if (u == null) throw new Fail("params_invalid");
        if (main(u) != main(c.me)) throw new Fail("permission_denied");
        return id(u);
    }

    private JsonElement login(Call c, JsonObject u) {
        String sid = hex(randomBytes(16));
        sessions.put(sid, id(u));
        c.setCookie = "sid=" + sid + "; Path=/; HttpOnly";
        String zcUser = "mh" + id(u);
        JsonObject o = new JsonObject();
        o.addProperty("session_id", sid);
        o.addProperty("user_id", id(u));
        o.addProperty("uid", String.valueOf(id(u)));
        o.addProperty("username", username(u));
        o.addProperty("zc_username", zcUser);
        o.addProperty("zc_password", cloudPassword(zcUser));
        o.addProperty("nick", str(u, "nick"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("is_inited", u.has("is_inited") && u.get("is_inited").getAsBoolean());
        return o;
    }

    private static void noSession(Call c) {
        if (c.me != null) throw new Fail("has_login");
    }

    private static String username(JsonObject u) {
        return !str(u, "mobile").isEmpty() ? str(u, "mobile") : str(u, "email");
    }

    private JsonObject userBean(JsonObject u, JsonObject viewer, LocalDate day) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(u));
        o.addProperty("parent_id", u.get("parent_id").getAsInt());
        o.addProperty("username", username(u));
        for (String k : new String[]{"nick", "email", "mobile", "avatar", "sex", "birthday"}) {
            o.addProperty(k, str(u, k));
        }
        // decimal columns: an unset height or weight reads "0.00"
        o.addProperty("height", str(u, "height").isEmpty() ? "0.00" : str(u, "height"));
        o.addProperty("weight", str(u, "weight").isEmpty() ? "0.00" : str(u, "weight"));
        o.addProperty("height_unit", str(u, "height_unit").isEmpty() ? 0 : u.get("height_unit").getAsInt());
        o.addProperty("weight_unit", str(u, "weight_unit").isEmpty() ? 0 : u.get("weight_unit").getAsInt());
        o.addProperty("is_self", u == viewer);
        boolean placed = false;
        for (JsonObject d : devices.values()) {
            placed |= d.get("left").getAsInt() == id(u) || d.get("right").getAsInt() == id(u);
        }
        o.addProperty("on_other_device", placed);
        int score = day == null ? -1 : reports.score(id(u), day);
        o.addProperty("score", score);
        o.addProperty("defeat_percent", day == null ? -1 : reports.defeatPercent(id(u), day));
        o.addProperty("score_evaluation", Reports.evaluation(score));
        o.addProperty("has_password", str(u, "password").isEmpty() ? 0 : 1);
        return o;
    }

    private static void profile(JsonObject u, Call c) {
        for (String k : new String[]{"nick", "sex", "avatar", "birthday", "height", "weight"}) {
            if (c.p.containsKey(k)) u.addProperty(k, c.p.get(k));
        }
        for (String k : new String[]{"height_unit", "weight_unit"}) {
            if (c.p.containsKey(k)) u.addProperty(k, Integer.parseInt(c.p.get(k)));
        }
    }

    // ---- verification codes

    private JsonElement sendCode(String kind, Call c) {
        String account = c.get(kind);
        String type = c.get("type");
        boolean exists = account(kind, account) != null;
        if (type.equals("regist") || type.equals("bind")) {
            if (exists) throw new Fail(kind + "_exists");
        } else if (type.equals("reset_pass")) {
            if (!exists) throw new Fail("user_not_exists");
        } else {
            throw new Fail("params_invalid");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        long expiry = System.currentTimeMillis() + Long.getLong("stub.api.code.minutes", 10) * 60000L;
        codes.put(kind + "|" + account + "|" + type, new String[]{code, String.valueOf(expiry)});
        lastCodes.put(account, code);
        System.out.println("[stub.api] " + kind + " code for " + account + " (" + type + "): " + code);
        return OK;
    }

    private void checkCode(String kind, String account, String type, String code, boolean consume) {
        String key = kind + "|" + account + "|" + type;
        String[] sent = codes.get(key);
        if (sent == null || !sent[0].equals(code)) throw new Fail(kind + "_verify_code_error");
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) throw new Fail(kind + "_verify_code_expired");
        if (consume) codes.remove(key);
    }

    // ---- devices

    /**
     * The device asked. A device id first seen here (the device list comes from the device cloud) is recorded for the
     * session's family; one recorded for another family is refused.
     */
    private JsonObject device(Call c) {
        JsonObject d = devices.get(c.get("device_id"));
        if (d == null) {
            d = new JsonObject();
            d.addProperty("owner", id(main(c.me)));
            d.addProperty("left", 0);
            d.addProperty("right", 0);
            d.addProperty("is_double", 0);
            devices.put(c.get("device_id"), d);
        }
        if (d.get("owner").getAsInt() != id(main(c.me))) throw new Fail("device_not_bound");
        return d;
    }

    private static String side(Call c) {
        String side = c.get("side");
        if (!side.equals("left") && !side.equals("right")) throw new Fail("params_invalid");
        return side;
    }

    private void clearSides(int user) {
        for (JsonObject d : devices.values()) {
            for (String side : new String[]{"left", "right"}) {
                if (d.get(side).getAsInt() == user) d.addProperty(side, 0);
            }
        }
    }

    private JsonObject sides(JsonObject d) {
        JsonObject o = new JsonObject();
        for (String side : new String[]{"left", "right"}) {
            // an empty side reads user id 0 (the screens take ids of 0 and below for "nobody")
            JsonObject u = users.get(d.get(side).getAsInt());
            JsonObject s = new JsonObject();
            s.addProperty("user_id", u == null ? 0 : id(u));
            s.addProperty("nick", u == null ? "" : str(u, "nick"));
            s.addProperty("avatar", u == null ? "" : str(u, "avatar"));
            o.add(side, s);
        }
        return o;
    }

    // ---- Qiniu upload and downloads

    private JsonElement uploadToken(JsonObject me) {
        String key = "avatar_" + id(me) + "_" + System.currentTimeMillis() + ".jpg";
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "avatar:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject o = new JsonObject();
        // The access-key part is the fixed word stub and the signing key is UPLOAD_SECRET, where
        // Qiniu uses the account's own key pair. The signature is base64url HMAC-SHA1 of the
        // encoded policy, as Qiniu's is, so the upload check below can recompute it from t[2].
        o.addProperty("token", "stub:" + b64(hmac(encoded)) + ":" + encoded);
        o.addProperty("filename", key);
        o.addProperty("bucket", "avatar");
        return o;
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        String error = null;
        if (t.length != 3 || !t[1].equals(b64(hmac(t[2])))) {
            error = "bad token";
        } else {
            JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(t[2]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) error = "expired token";
            else if (!policy.get("scope").getAsString().equals("avatar:" + key)) error = "key doesn't match with scope";
            else if (!parts.containsKey("file")) error = "file not specified";
        }
        ex.getResponseHeaders().set("X-Reqid", hex(randomBytes(8)));
        JsonObject o = new JsonObject();
        if (error != null) {
            o.addProperty("error", error);
            send(ex, 401, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = parts.get("file");
        synchronized (this) {
            files.put(key, file);
        }
        o.addProperty("key", key);
        o.addProperty("hash", etag(file));
        send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        String version = System.getProperty("stub.api.version", "1.0.0|normal");
        String tag = version.contains("|") ? version.substring(0, version.indexOf('|')) : version;
        if (bytes == null && name.equals("app_" + tag + ".apk")) {
            String apk = System.getProperty("stub.api.apk");
            bytes = apk != null ? Files.readAllBytes(new File(apk).toPath()) : apk(tag);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            String type = URLConnection.guessContentTypeFromName(name);
            send(ex, 200, type == null ? "application/vnd.android.package-archive" : type, bytes);
        }
    }

    /** A small zip standing in for the update package of that version. */
    private static byte[] apk(String tag) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(tag.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!m.find()) return parts;
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] sep = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        int at = indexOf(all, sep, 0);
        while (at >= 0 && at + sep.length + 2 <= all.length && all[at + sep.length] != '-') {
            int head = at + sep.length + 2;
            int start = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (start < 0) break;
            int next = indexOf(all, sep, start + 4);
            if (next < 0) break;
            Matcher n = name.matcher(new String(all, head, start - head, StandardCharsets.UTF_8));
            if (n.find()) parts.put(n.group(1), Arrays.copyOfRange(all, start + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's file hash: SHA-1 of the file (of the 4 MB blocks' SHA-1s for bigger files), prefixed, base64url. */
    private static String etag(byte[] file) {
        int block = 4 << 20;
        if (file.length <= block) return b64(concat(new byte[]{0x16}, sha1(file)));
        ByteArrayOutputStream hashes = new ByteArrayOutputStream();
        for (int i = 0; i < file.length; i += block) {
            byte[] h = sha1(Arrays.copyOfRange(file, i, Math.min(file.length, i + block)));
            hashes.write(h, 0, h.length);
        }
        return b64(concat(new byte[]{(byte) 0x96}, sha1(hashes.toByteArray())));
    }

    // ---- small helpers

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static byte[] sha1(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
