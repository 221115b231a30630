/*
 * Stand-in for the sleep data the mattress pad uploads to the app's API, used by stub.api.ApiServer: the day records of
 * the data file (per user and day: sleep-stage timeline, heart, breath, move, turn and environment series, scores) and its
 * weather entries. Each report-daily answer is computed from the record of the user and day asked (trends against the
 * day before), each report-weekly / report-monthly answer from the records in the range asked.
 *
 * Data file: {"users":[...], "days":[...], "weather":[...], "drying":[...]} (users and drying are read by ApiServer).
 * A day record: {"user_id":1001, "day":"2026-12-14" or -1 (days from today), "scores":{"total","deep","rem","leave",
 * "fall_in_sleep","sleep_length"}, "stages":[["23:05","23:20",3], ...] (start, end, status: 0 deep, 1 light, 2 REM,
 * 3 awake, 4 out of bed, 5 heart stop), "series":{"start":"23:00","step":15 (minutes), "heart":[..], "breath":[..],
 * "move":[..], "turn":[..], "room_temp":[..], "bed_temp":[..], "humidity":[..], "noise":[..], "light":[..]}}; a negative
 * value is no reading. A weather entry: {"city","country","lat","lon","day", "now":{..}, "forecast":{..}}.
 */
package stub.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Reports {

    private static final class Day {
        int user;
        LocalDate date;
        JsonObject scores;
        JsonArray stages;
        int start;
        int step;
        final Map<String, int[]> series = new HashMap<>();
    }

    private final Map<String, Day> days = new HashMap<>();
    private final List<JsonObject> weather = new ArrayList<>();

    static LocalDate date(JsonElement day) {
        JsonPrimitive p = day.getAsJsonPrimitive();
        return p.isNumber() ? LocalDate.now().plusDays(p.getAsInt()) : LocalDate.parse(p.getAsString());
    }

    void load(JsonObject file) {
        if (file.has("days")) {
            for (JsonElement e : file.getAsJsonArray("days")) {
                JsonObject o = e.getAsJsonObject();
                Day d = new Day();
                d.user = o.get("user_id").getAsInt();
                d.date = date(o.get("day"));
                d.scores = o.has("scores") ? o.getAsJsonObject("scores") : new JsonObject();
                d.stages = o.has("stages") ? o.getAsJsonArray("stages") : new JsonArray();
                JsonObject s = o.has("series") ? o.getAsJsonObject("series") : new JsonObject();
                d.start = s.has("start") ? minutes(s.get("start").getAsString()) : 0;
                d.step = s.has("step") ? s.get("step").getAsInt() : 1;
                for (Map.Entry<String, JsonElement> en : s.entrySet()) {
                    if (!en.getValue().isJsonArray()) continue;
                    JsonArray a = en.getValue().getAsJsonArray();
                    int[] v = new int[a.size()];
                    for (int i = 0; i < v.length; i++) v[i] = a.get(i).getAsInt();
                    d.series.put(en.getKey(), v);
                }
                days.put(d.user + "|" + d.date, d);
            }
        }
        if (file.has("weather")) {
            for (JsonElement e : file.getAsJsonArray("weather")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("day", date(o.get("day")).toString());
                weather.add(o);
            }
        }
    }

    // ---- time helpers

    static int minutes(String hhmm) {
        int i = hhmm.indexOf(':');
        return Integer.parseInt(hhmm.substring(0, i)) * 60 + Integer.parseInt(hhmm.substring(i + 1));
    }

    static String hhmm(int m) {
        m = ((m % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    private static int span(JsonArray stage) {
        int a = minutes(stage.get(0).getAsString()), b = minutes(stage.get(1).getAsString());
        return ((b - a) % 1440 + 1440) % 1440;
    }

    private static int status(JsonElement stage) {
        return stage.getAsJsonArray().get(2).getAsInt();
    }

    private static boolean asleep(int status) {
        return status >= 0 && status <= 2;
    }

    // ---- per-day figures (-1 = no data)

    private Day day(int user, LocalDate date) {
        return days.get(user + "|" + date);
    }

    private static int score(Day d, String key) {
        return d != null && d.scores.has(key) ? d.scores.get(key).getAsInt() : -1;
    }

    private static int stageMinutes(Day d, int... statuses) {
        if (d == null) return -1;
        int sum = 0;
        for (JsonElement e : d.stages) {
            for (int s : statuses) if (status(e) == s) sum += span(e.getAsJsonArray());
        }
        return sum;
    }

    private static int sleepMinutes(Day d) {
        return stageMinutes(d, 0, 1, 2);
    }

    private static int onBedMinutes(Day d) {
        return stageMinutes(d, 0, 1, 2, 3, 5);
    }

    /** Clock minute of the first sleep stage, or -1. */
    private static int sleepStart(Day d) {
        if (d != null) {
            for (JsonElement e : d.stages) if (asleep(status(e))) return minutes(e.getAsJsonArray().get(0).getAsString());
        }
        return -1;
    }

    /** Minutes from getting into bed to the first sleep stage, or -1. */
    private static int fallAsleepMinutes(Day d) {
        if (d == null) return -1;
        int sum = 0;
        for (JsonElement e : d.stages) {
            if (asleep(status(e))) return sum;
            if (status(e) != 4) sum += span(e.getAsJsonArray());
        }
        return -1;
    }

    /** {avg, top, bottom, sum} of a series' readings (negative values are no reading), all -1 without any. */
    private static int[] stats(Day d, String name) {
        int[] v = d == null ? null : d.series.get(name);
        int n = 0, sum = 0, top = Integer.MIN_VALUE, bottom = Integer.MAX_VALUE;
        if (v != null) {
            for (int x : v) {
                if (x < 0) continue;
                n++;
                sum += x;
                top = Math.max(top, x);
                bottom = Math.min(bottom, x);
            }
        }
        return n == 0 ? new int[]{-1, -1, -1, -1} : new int[]{Math.round((float) sum / n), top, bottom, sum};
    }

    private static String tend(int now, int before) {
        if (now < 0 || before < 0 || now == before) return "-";
        return now > before ? "up" : "down";
    }

    private static String rank(String name, int v) {
        if (v < 0) return "";
        switch (name) {
            case "heart":
                return v < 50 ? "low" : v > 80 ? "high" : "normal";
            case "breath":
                return v < 12 ? "low" : v > 20 ? "high" : "normal";
            case "turn":
                return v > 40 ? "much" : "normal";
            case "noise":
                return v > 40 ? "high" : "normal";
            case "light":
                return v > 10 ? "high" : "normal";
            default:
                return "";
        }
    }

    static String evaluation(int score) {
        return score < 0 ? "" : score >= 85 ? "great" : score >= 70 ? "good" : "not_good";
    }

    /** The day's total score of a user, -1 without a record. */
    int score(int user, LocalDate date) {
        return score(day(user, date), "total");
    }

    /** Percent of the other users with a record that day whose score is lower. */
    int defeatPercent(int user, LocalDate date) {
        int own = score(user, date), n = 0, lower = 0;
        if (own < 0) return -1;
        for (Day d : days.values()) {
            if (!d.date.equals(date) || d.user == user || score(d, "total") < 0) continue;
            n++;
            if (score(d, "total") < own) lower++;
        }
        return n == 0 ? 0 : lower * 100 / n;
    }

    // ---- JSON pieces

    private static JsonObject sleepData(Day d) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.stages) {
            JsonArray s = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("start", s.get(0).getAsString());
            o.addProperty("end", s.get(1).getAsString());
            o.addProperty("status", s.get(2).getAsInt());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("fragment", list);
        return o;
    }

    private static JsonArray timeValues(Day d, String name) {
        JsonArray list = new JsonArray();
        int[] v = d == null ? null : d.series.get(name);
        for (int i = 0; v != null && i < v.length; i++) {
            if (v[i] < 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("time", hhmm(d.start + i * d.step));
            o.addProperty("value", v[i]);
            list.add(o);
        }
        return list;
    }

    private static JsonObject nameValue(String name, int value, int before, String rank) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        o.addProperty("tend", tend(value, before));
        o.addProperty("rank", rank);
        return o;
    }

    private static JsonObject seriesBean(Day d, Day prev, String name, String prefix) {
        int[] s = stats(d, name);
        JsonObject o = new JsonObject();
        o.addProperty(prefix + "avg", s[0]);
        o.addProperty(prefix + "top", s[1]);
        o.addProperty(prefix + "bottom", s[2]);
        o.addProperty("tend", tend(s[0], stats(prev, name)[0]));
        o.addProperty("rank", rank(name, s[0]));
        o.add("fragment", timeValues(d, name));
        if (d != null) o.add("sleep_data", sleepData(d));
        return o;
    }

    private static JsonObject durationPercent(int minutes, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("duration_minute", minutes);
        o.addProperty("percent", total == 0 ? 0 : Math.round(minutes * 100f / total));
        return o;
    }

    /** Answer of report-daily/<name> for the user's record of that day (and the day before, for trends). */
    JsonElement daily(String name, int user, LocalDate date) {
        Day d = day(user, date), prev = day(user, date.minusDays(1));
        JsonObject o = new JsonObject();
        switch (name) {
            case "summary": {
                int t = sleepStart(d), tp = sleepStart(prev);
                o.addProperty("score", score(d, "total"));
                o.addProperty("defeat_percent", defeatPercent(user, date));
                o.addProperty("sleep_time", t < 0 ? "" : hhmm(t));
                // clock times compared from an 18:00 baseline, so 00:30 is later than 23:30
                o.addProperty("sleep_time_tend", tend(t < 0 ? -1 : (t + 360) % 1440, tp < 0 ? -1 : (tp + 360) % 1440));
                o.addProperty("sleep_duration_minute", sleepMinutes(d));
                o.addProperty("sleep_duration_tend", tend(sleepMinutes(d), sleepMinutes(prev)));
                o.addProperty("fall_sleep_minute", fallAsleepMinutes(d));
                o.addProperty("fall_sleep_tend", tend(fallAsleepMinutes(d), fallAsleepMinutes(prev)));
                o.addProperty("on_bed_duration_minute", onBedMinutes(d));
                o.addProperty("on_bed_duration_tend", tend(onBedMinutes(d), onBedMinutes(prev)));
                return o;
            }
            case "get-radar-map":
                for (String k : new String[]{"rem", "deep", "leave", "fall_in_sleep", "sleep_length"}) {
                    o.addProperty(k, score(d, k));
                }
                return o;
            case "body-sign-summary": {
                JsonArray list = new JsonArray();
                String[] names = {"heart", "breath", "move", "turn"};
                for (int i = 0; i < names.length; i++) {
                    int v = stats(d, names[i])[i < 2 ? 0 : 3], p = stats(prev, names[i])[i < 2 ? 0 : 3];
                    list.add(nameValue(names[i], v, p, rank(names[i], v)));
                }
                // the last two entries (snore, sleep talk) are not in the pad's records
                list.add(nameValue("snore", -1, -1, ""));
                list.add(nameValue("somniloquy", -1, -1, ""));
                return list;
            }
            case "environment-summary": {
                JsonArray list = new JsonArray();
                for (String n : new String[]{"room_temp", "bed_temp", "humidity", "noise", "light"}) {
                    int v = stats(d, n)[0];
                    list.add(nameValue(n, v, stats(prev, n)[0], rank(n, v)));
                }
                return list;
            }
            default:
                break;
        }
        // a day without a record: -1 values, empty lists and no sleep_data
        switch (name) {
            case "sleep-cycle": {
                int deep = stageMinutes(d, 0), light = stageMinutes(d, 1), rem = stageMinutes(d, 2), awake = stageMinutes(d, 3);
                int total = d == null ? 0 : deep + light + rem + awake;
                if (d != null) o.add("duration_chart", sleepData(d));
                o.add("deep", durationPercent(deep, total));
                o.add("light", durationPercent(light, total));
                o.add("rem", durationPercent(rem, total));
                o.add("awake", durationPercent(awake, total));
                return o;
            }
            case "body-sign-heartrate":
                return seriesBean(d, prev, "heart", "heartbeat_");
            case "body-sign-breathrate":
                return seriesBean(d, prev, "breath", "breathrate_");
            case "body-sign-body-move": {
                int move = stats(d, "move")[3], turn = stats(d, "turn")[3];
                o.addProperty("body_move", move);
                o.addProperty("body_move_tend", tend(move, stats(prev, "move")[3]));
                o.addProperty("body_revolve", turn);
                o.addProperty("body_revolve_tend", tend(turn, stats(prev, "turn")[3]));
                o.addProperty("body_revolve_rank", rank("turn", turn));
                o.add("fragment_move", timeValues(d, "move"));
                o.add("fragment_revolve", timeValues(d, "turn"));
                if (d != null) o.add("sleep_data", sleepData(d));
                return o;
            }
            case "environment-indoor-temperature":
                return seriesBean(d, prev, "room_temp", "temperature_");
            case "environment-inbed-temperature":
                return seriesBean(d, prev, "bed_temp", "temperature_");
            case "environment-indoor-humidity":
                return seriesBean(d, prev, "humidity", "percent_");
            case "environment-noise":
                return seriesBean(d, prev, "noise", "noise_");
            case "environment-ray":
                return seriesBean(d, prev, "light", "ray_");
            default:
                return null;
        }
    }

    private static int avg(long sum, int n) {
        return n == 0 ? -1 : Math.round((float) sum / n);
    }

    /** Answer of report-weekly/<name> and report-monthly/<name>: one chart entry per day from first to last. */
    JsonElement range(String name, int user, LocalDate first, LocalDate last) {
        JsonArray chart = new JsonArray();
        long sum = 0, sum2 = 0, wdSum = 0, weSum = 0;
        int n = 0, wdN = 0, weN = 0, best = -1;
        LocalDate bestDate = null;
        for (LocalDate date = first; !date.isAfter(last); date = date.plusDays(1)) {
            Day d = day(user, date);
            JsonObject c = new JsonObject();
            c.addProperty("date", date.toString());
            c.addProperty("day_week", date.getDayOfWeek().getValue());
            switch (name) {
                case "summary": {
                    int s = score(d, "total");
                    c.addProperty("score", s);
                    if (s >= 0) {
                        sum += s;
                        n++;
                        if (date.getDayOfWeek().getValue() >= 6) {
                            weSum += s;
                            weN++;
                        } else {
                            wdSum += s;
                            wdN++;
                        }
                        if (s > best) {
                            best = s;
                            bestDate = date;
                        }
                    }
                    break;
                }
                case "sleep-duration": {
                    JsonArray line = new JsonArray();
                    if (d != null) {
                        // one bar per stay in bed, from the first to the last sleep stage
                        String start = null, end = null;
                        for (JsonElement e : d.stages) {
                            JsonArray s = e.getAsJsonArray();
                            if (asleep(status(e))) {
                                if (start == null) start = s.get(0).getAsString();
                                end = s.get(1).getAsString();
                            } else if (status(e) == 4 && start != null) {
                                line.add(startEnd(start, end));
                                start = null;
                            }
                        }
                        if (start != null) line.add(startEnd(start, end));
                        sum += sleepMinutes(d);
                        n++;
                    }
                    c.add("line", line);
                    break;
                }
                case "sleep-cycle":
                    if (d != null) {
                        JsonObject line = new JsonObject();
                        line.addProperty("deep_duration_minute", String.valueOf(stageMinutes(d, 0)));
                        line.addProperty("light_duration_minute", String.valueOf(stageMinutes(d, 1)));
                        line.addProperty("rem_duration_minute", String.valueOf(stageMinutes(d, 2)));
                        line.addProperty("awake_duration_minute", String.valueOf(stageMinutes(d, 3)));
                        c.add("line", line);
                        sum += stageMinutes(d, 0);
                        n++;
                    }
                    break;
                case "heartrate":
                case "breathrate": {
                    int[] s = stats(d, name.equals("heartrate") ? "heart" : "breath");
                    if (s[0] >= 0) {
                        JsonObject line = new JsonObject();
                        line.addProperty("min", s[2]);
                        line.addProperty("max", s[1]);
                        c.add("line", line);
                        sum += s[0];
                        n++;
                    }
                    break;
                }
                case "body-move": {
                    int move = stats(d, "move")[3], turn = stats(d, "turn")[3];
                    c.addProperty("move_times", move);
                    c.addProperty("revolve_times", turn);
                    if (d != null) {
                        sum += Math.max(move, 0);
                        sum2 += Math.max(turn, 0);
                        n++;
                    }
                    break;
                }
                default:
                    return null;
            }
            chart.add(c);
        }
        JsonObject o = new JsonObject();
        switch (name) {
            case "summary":
                o.addProperty("score_avg", avg(sum, n));
                o.addProperty("score_weekday", avg(wdSum, wdN));
                o.addProperty("score_weekend", avg(weSum, weN));
                o.addProperty("best_date", bestDate == null ? "" : bestDate.toString());
                o.addProperty("best_day_week", bestDate == null ? 0 : bestDate.getDayOfWeek().getValue());
                break;
            case "sleep-duration":
                o.addProperty("sleep_duration_avg_minute", String.valueOf(avg(sum, n)));
                break;
            case "sleep-cycle":
                o.addProperty("sleep_deep_duration_avg_minute", String.valueOf(avg(sum, n)));
                break;
            case "body-move":
                o.addProperty("body_move_avg", avg(sum, n));
                o.addProperty("body_revolve_avg", avg(sum2, n));
                break;
            default:
                o.addProperty(name + "_avg", avg(sum, n));
                break;
        }
        o.add("chart_data", chart);
        return o;
    }

    private static JsonObject startEnd(String start, String end) {
        JsonObject o = new JsonObject();
        o.addProperty("start", start);
        o.addProperty("end", end);
        return o;
    }

    /** The data file's weather of that day nearest to the position, or null. */
    JsonElement weather(LocalDate date, double lat, double lon) {
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonObject w : weather) {
            if (!w.get("day").getAsString().equals(date.toString())) continue;
            double dist = Math.pow(w.get("lat").getAsDouble() - lat, 2) + Math.pow(w.get("lon").getAsDouble() - lon, 2);
            if (dist < bestDist) {
                bestDist = dist;
                best = w;
            }
        }
        if (best == null) return JsonNull.INSTANCE;
        JsonObject basic = new JsonObject();
        basic.addProperty("city", best.get("city").getAsString());
        basic.addProperty("country", best.get("country").getAsString());
        JsonObject o = new JsonObject();
        o.add("now", best.get("now"));
        o.add("forecast", best.get("forecast"));
        o.add("basic", basic);
        return o;
    }
}
