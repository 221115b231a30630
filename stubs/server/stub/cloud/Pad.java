/*
 * Stand-in for the mattress pad (a device of the device cloud): a plain holder of its aid values 101..149, its
 * setup mode and Wi-Fi, its bindings to users, and its two firmware versions (index 0 module, 1 device) with an
 * upgrade in progress, and a short history of the values it reported (for the cloud's statistics). As an IR hub it
 * takes IR codes (aid 27 match code, 28 operate code) and holds the IR device values an operate code sets.
 * CloudServer changes it under its own lock.
 */
package stub.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Pad {

    /** Aids the pad reports but does not take from an operate: ambient and body readings. */
    static final String READ_ONLY = ",102,103,104,109,110,111,112,113,114,142,143,145,";
    /** Aids of IR codes the pad sends on to an IR device: 27 match code, 28 operate code. */
    static final String IR = ",27,28,";
    private static final int HISTORY = 2000;

    final String did;
    final String mac;
    final String product;
    final String lanKey;
    String name;
    boolean setup;
    String ssid;
    boolean online;
    final Map<String, String> aids = new TreeMap<>();
    /** Bound users by uid: host flag, bind time (ms), order. */
    final Map<String, Binding> bindings = new LinkedHashMap<>();
    final String[] version = {"1.0.0", "1.0.0"};
    final String[] latest = {"1.0.0", "1.0.0"};
    /** The upgrade in progress: type, status 1..8, progress; null when none. */
    int[] ota;
    long dryingStart;
    /** The values reported, oldest first (at most HISTORY). */
    final List<Change> history = new ArrayList<>();

    static class Binding {
        boolean host;
        long time = System.currentTimeMillis();
        int order;
    }

    static class Change {
        final long time = System.currentTimeMillis();
        final String aid;
        final String value;

        Change(String aid, String value) {
            this.aid = aid;
            this.value = value;
        }
    }

    Pad(String did, String mac, String name, String product, String lanKey) {
        this.did = did;
        this.mac = mac;
        this.name = name;
        this.product = product;
        this.lanKey = lanKey;
        reset();
    }

    /** Factory values: every aid "0" but the readings (tenths of a degree C for temperatures) and the empty alarm lists. */
    void reset() {
        aids.clear();
        for (int aid = 101; aid < 150; aid++) {
            aids.put(String.valueOf(aid), "0");
        }
        String[] readings = {"102", "45", "103", "30", "104", "120", "109", "62", "110", "60", "111", "15", "112", "14",
                "142", "220", "143", "300", "144", "300", "145", "300", "146", "300"};
        for (int i = 0; i < readings.length; i += 2) {
            aids.put(readings[i], readings[i + 1]);
        }
        // no alarm set on either side (147, 148: entries joined by ";")
        aids.put("147", "");
        aids.put("148", "");
        dryingStart = 0;
    }

    String host() {
        for (Map.Entry<String, Binding> e : bindings.entrySet()) {
            if (e.getValue().host) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The aid values as the "as" object of a status reply or report, restricted to keys when not null. */
    JsonObject values(Iterable<String> keys) {
        JsonObject as = new JsonObject();
        for (String aid : keys != null ? keys : aids.keySet()) {
            as.addProperty(aid, aids.get(aid));
        }
        return as;
    }

    /** Keeps the values of the aids just reported. */
    void record(Iterable<String> aids) {
        for (String aid : aids) {
            history.add(new Change(aid, this.aids.get(aid)));
        }
        while (history.size() > HISTORY) {
            history.remove(0);
        }
    }

    /** An IR code as the SDK sends it ({zip, version, rc_command{key: code}, as{aid: value}}, quotes as '), or null. */
    static JsonObject irCode(String value) {
        try {
            JsonObject code = new JsonParser().parse(value).getAsJsonObject();
            return code.getAsJsonObject("rc_command").entrySet().isEmpty() ? null : code;
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonArray otaArray() {
        JsonArray a = new JsonArray();
        for (int v : ota) {
            a.add(v);
        }
        return a;
    }

    /** The reply body of a LAN search (LanDeviceSearchTask layout): did, model, JSON, no LAN control, status, key. */
    byte[] searchReply() {
        byte[] id = did.getBytes(CloudServer.UTF8);
        byte[] model = product.getBytes(CloudServer.UTF8);
        byte[] key = setup ? lanKey.getBytes(CloudServer.UTF8) : new byte[0];
        byte[] body = new byte[1 + id.length + 1 + model.length + 4 + key.length];
        int i = 0;
        body[i++] = (byte) id.length;
        System.arraycopy(id, 0, body, i, id.length);
        i += id.length;
        body[i++] = (byte) model.length;
        System.arraycopy(model, 0, body, i, model.length);
        i += model.length;
        body[i++] = 0;
        body[i++] = 1;
        body[i++] = (byte) (setup ? 1 : 0);
        body[i++] = (byte) key.length;
        System.arraycopy(key, 0, body, i, key.length);
        return body;
    }
}
