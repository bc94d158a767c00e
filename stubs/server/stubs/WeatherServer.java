package stubs;

// Stand-in for the weather service (hosts api.weather-service.example and
// ajax.weather-service.example). It keeps weather per city code, loaded from a JSON data file
// (default stubs/weather-data.json), and answers:
//  - POST http://api.weather-service.example/json/weather with {"cmd":"realtime"|"forecast",
//    "longitude","latitude","dailysteps","hourlysteps","sign"}: the city whose coordinates match
//    (within 0.06 degrees), as {"status":"ok","server_time":..,"result":{..}} in the realtime or
//    forecast layout the app's beans read; an unknown place gets {"status":"failed",..}.
//  - GET http://ajax.weather-service.example/weatherapi.php?citycode=C&type=5 (live weather and
//    the days, keys weatherSkData/wea7dData) or type=4 (hours and life indexes, keys
//    observe24hData/weatherSubTimeData/livezsData); the older screens' type=1 (today, XML),
//    type=2 (six days, XML: Day/Temp/Text/Wind/Image/Image_n + day number) and type=3 (air
//    quality JSON: aqi, pm25, aqi24h); an unknown city code gets HTTP 404.
// Data file: {"<city code>": {"name","longitude","latitude",
//   "now": {"temperature","skycon","humidity","aqi","pm25","direction","speed","intensity"},
//   "hours": [{"datetime":"yyyy-MM-dd HH:mm","skycon","temperature","aqi","humidity",
//              "precipitation","direction","speed"}],
//   "days": [{"date":"yyyy-MM-dd","skycon","max","min","precipMax","precipMin","aqi",
//             "windMax":{"direction","speed"},"windMin":{"direction","speed"},
//             "ultraviolet","coldRisk","dressing","carWashing"}],
//   "alerts": [{"code":"0902","description"}]}}

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeatherServer {
    public static final String API_HOST = "api.weather-service.example";
    public static final String AJAX_HOST = "ajax.weather-service.example";
    public static final File DEFAULT_DATA = new File("stubs/weather-data.json");

    private static final Map<String, JsonObject> CITIES = new ConcurrentHashMap<>();
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private WeatherServer() {
    }

    /** Serves the weather kept in the default data file, stubs/weather-data.json. */
    public static void start() throws IOException {
        start(DEFAULT_DATA);
    }

    /** Serves the weather kept in {@code dataFile} (city code to weather). */
    public static void start(File dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        CITIES.clear();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            CITIES.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        StubServers.serve(API_HOST, WeatherServer::handleApi);
        StubServers.serve(AJAX_HOST, WeatherServer::handleAjax);
    }

    // ---- POST /json/weather ----

    private static void handleApi(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/json/weather")) {
            send(ex, 404, "not found");
            return;
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, "{\"status\":\"failed\",\"error\":\"bad request\"}");
            return;
        }
        JsonObject city = byLocation(num(req, "longitude"), num(req, "latitude"));
        String cmd = req.has("cmd") ? req.get("cmd").getAsString() : "";
        if (city == null || !(cmd.equals("realtime") || cmd.equals("forecast"))) {
            send(ex, 200, "{\"status\":\"failed\",\"error\":\"no weather for this place\"}");
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.addProperty("server_time", System.currentTimeMillis() / 1000);
        reply.add("result", cmd.equals("realtime") ? realtime(city) : forecast(city));
        send(ex, 200, reply.toString());
    }

    private static JsonObject byLocation(double lon, double lat) {
        for (JsonObject c : CITIES.values()) {
            if (Math.abs(num(c, "longitude") - lon) < 0.06 && Math.abs(num(c, "latitude") - lat) < 0.06) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject realtime(JsonObject city) {
        JsonObject now = city.getAsJsonObject("now");
        JsonObject r = new JsonObject();
        r.addProperty("status", "ok");
        r.addProperty("temperature", num(now, "temperature"));
        r.addProperty("skycon", str(now, "skycon"));
        r.addProperty("humidity", num(now, "humidity"));
        r.addProperty("aqi", (int) num(now, "aqi"));
        r.add("wind", wind(now));
        JsonObject local = new JsonObject();
        local.addProperty("status", "ok");
        local.addProperty("intensity", num(now, "intensity"));
        JsonObject precipitation = new JsonObject();
        precipitation.add("local", local);
        r.add("precipitation", precipitation);
        return r;
    }

    private static JsonObject forecast(JsonObject city) {
        JsonObject hourly = new JsonObject();
        hourly.addProperty("status", "ok");
        String[][] hourSeries = {{"skycon", "skycon"}, {"temperature", "temperature"}, {"aqi", "aqi"},
                {"humidity", "humidity"}, {"precipitation", "precipitation"}};
        for (String[] s : hourSeries) {
            JsonArray list = new JsonArray();
            for (JsonElement h : city.getAsJsonArray("hours")) {
                JsonObject o = h.getAsJsonObject();
                JsonObject v = new JsonObject();
                v.addProperty("datetime", str(o, "datetime"));
                v.add("value", o.get(s[1]));
                list.add(v);
            }
            hourly.add(s[0], list);
        }
        JsonArray hourWind = new JsonArray();
        for (JsonElement h : city.getAsJsonArray("hours")) {
            JsonObject w = wind(h.getAsJsonObject());
            w.addProperty("datetime", str(h.getAsJsonObject(), "datetime"));
            hourWind.add(w);
        }
        hourly.add("wind", hourWind);

        JsonObject daily = new JsonObject();
        daily.addProperty("status", "ok");
        JsonArray skycon = new JsonArray(), temperature = new JsonArray(), wind = new JsonArray(),
                precipitation = new JsonArray(), aqi = new JsonArray();
        Map<String, JsonArray> indexes = new HashMap<>();
        String[] indexNames = {"ultraviolet", "coldRisk", "dressing", "carWashing"};
        for (String n : indexNames) {
            indexes.put(n, new JsonArray());
        }
        for (JsonElement d : city.getAsJsonArray("days")) {
            JsonObject o = d.getAsJsonObject();
            String date = str(o, "date");
            JsonObject sky = new JsonObject();
            sky.addProperty("date", date);
            sky.addProperty("value", str(o, "skycon"));
            skycon.add(sky);
            temperature.add(range(date, num(o, "max"), num(o, "min")));
            precipitation.add(range(date, num(o, "precipMax"), num(o, "precipMin")));
            aqi.add(range(date, num(o, "aqi"), num(o, "aqi")));
            JsonObject w = new JsonObject();
            w.addProperty("date", date);
            w.add("max", wind(o.getAsJsonObject("windMax")));
            w.add("avg", wind(o.getAsJsonObject("windMax")));
            w.add("min", wind(o.getAsJsonObject("windMin")));
            wind.add(w);
            for (String n : indexNames) {
                JsonObject idx = new JsonObject();
                idx.addProperty("datetime", date);
                idx.addProperty("index", "1");
                idx.addProperty("desc", str(o, n));
                indexes.get(n).add(idx);
            }
        }
        daily.add("skycon", skycon);
        daily.add("temperature", temperature);
        daily.add("wind", wind);
        daily.add("precipitation", precipitation);
        daily.add("aqi", aqi);
        for (String n : indexNames) {
            daily.add(n, indexes.get(n));
        }

        JsonObject alert = new JsonObject();
        alert.addProperty("status", "ok");
        alert.add("content", city.has("alerts") ? city.getAsJsonArray("alerts") : new JsonArray());

        JsonObject r = new JsonObject();
        r.add("hourly", hourly);
        r.add("daily", daily);
        r.addProperty("primary", 0);
        r.add("alert", alert);
        return r;
    }

    private static JsonObject wind(JsonObject o) {
        JsonObject w = new JsonObject();
        w.addProperty("direction", num(o, "direction"));
        w.addProperty("speed", num(o, "speed"));
        return w;
    }

    private static JsonObject range(String date, double max, double min) {
        JsonObject o = new JsonObject();
        o.addProperty("date", date);
        o.addProperty("max", max);
        o.addProperty("avg", (max + min) / 2);
        o.addProperty("min", min);
        return o;
    }

    // ---- GET /weatherapi.php ----

    private static void handleAjax(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject city = q.containsKey("citycode") ? CITIES.get(q.get("citycode")) : null;
        if (!ex.getRequestURI().getPath().equals("/weatherapi.php") || city == null) {
            send(ex, 404, "no weather for this city");
            return;
        }
        Map<String, Object> reply = new HashMap<>();
        if ("5".equals(q.get("type"))) {
            reply.put("weatherSkData", skData(q.get("citycode"), city));
            reply.put("wea7dData", days(city));
        } else if ("4".equals(q.get("type"))) {
            reply.put("observe24hData", observe24h(city));
            reply.put("weatherSubTimeData", subTime(city));
            reply.put("livezsData", lifeIndexes(city));
        } else if ("1".equals(q.get("type"))) {
            send(ex, 200, todayXml(city));
            return;
        } else if ("2".equals(q.get("type"))) {
            send(ex, 200, daysXml(city));
            return;
        } else if ("3".equals(q.get("type"))) {
            send(ex, 200, new Gson().toJson(air(q.get("citycode"), city)));
            return;
        } else {
            send(ex, 404, "unknown type");
            return;
        }
        send(ex, 200, new Gson().toJson(reply));
    }

    // types 1-3: the older screens' today (XML), six days (XML) and air quality (JSON)

    private static String todayXml(JsonObject city) {
        JsonObject now = city.getAsJsonObject("now");
        JsonObject today = city.getAsJsonArray("days").get(0).getAsJsonObject();
        String weather = weatherText(str(now, "skycon"), num(now, "intensity"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return "<Weather><City>" + str(city, "name") + "</City><Temperature>" + Math.round(num(now, "temperature"))
                + "</Temperature><Text>" + weather + "</Text><Image>" + weatherCode(weather, hour >= 19 || hour <= 5)
                + "</Image><Humidity>" + (int) (num(now, "humidity") * 100) + "%</Humidity><TempDay>"
                + Math.round(num(today, "max")) + "</TempDay><TempNight>" + Math.round(num(today, "min"))
                + "</TempNight></Weather>";
    }

    private static String daysXml(JsonObject city) {
        StringBuilder xml = new StringBuilder("<Weathers>");
        int i = 1;
        for (JsonElement d : city.getAsJsonArray("days")) {
            JsonObject o = d.getAsJsonObject();
            String weather = weatherText(str(o, "skycon"), num(o, "precipMax"));
            JsonObject wind = o.getAsJsonObject("windMax");
            // Image_n closes each day: the app's parser moves to the next day on it.
            xml.append("<Day").append(i).append('>').append(str(o, "date")).append("</Day").append(i).append('>')
                    .append("<Temp").append(i).append('>').append(Math.round(num(o, "max"))).append("℃~")
                    .append(Math.round(num(o, "min"))).append("℃</Temp").append(i).append('>')
                    .append("<Text").append(i).append('>').append(weather).append("</Text").append(i).append('>')
                    .append("<Wind").append(i).append('>').append(windDirection(num(wind, "direction")))
                    .append(windLevel(num(wind, "speed"))).append("</Wind").append(i).append('>')
                    .append("<Image").append(i).append('>').append(weatherCode(weather, false)).append("</Image").append(i).append('>')
                    .append("<Image_n").append(i).append('>').append(weatherCode(weather, true)).append("</Image_n").append(i).append('>');
            i++;
        }
        return xml.append("</Weathers>").toString();
    }

    private static Map<String, Object> air(String code, JsonObject city) {
        JsonObject now = city.getAsJsonObject("now");
        List<Map<String, String>> aqi24h = new ArrayList<>();
        for (JsonElement h : city.getAsJsonArray("hours")) {
            JsonObject o = h.getAsJsonObject();
            Map<String, String> m = new HashMap<>();
            m.put("t", str(o, "datetime").replaceAll("[^0-9]", "").substring(0, 10)); // yyyyMMddHH
            m.put("aqi", String.valueOf((int) num(o, "aqi")));
            aqi24h.add(m);
        }
        Map<String, Object> air = new HashMap<>();
        air.put("code", code);
        air.put("area", str(city, "name"));
        air.put("rank", "");
        air.put("rankperc", "");
        air.put("aqi", String.valueOf((int) num(now, "aqi")));
        air.put("pripoll", "");
        air.put("pm25", String.valueOf((int) num(now, "pm25")));
        air.put("datatime", "");
        air.put("stations", new ArrayList<>());
        air.put("aqi24h", aqi24h);
        return air;
    }

    private static Map<String, Object> skData(String code, JsonObject city) {
        JsonObject now = city.getAsJsonObject("now");
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String weather = weatherText(str(now, "skycon"), num(now, "intensity"));
        Map<String, Object> sk = new HashMap<>();
        sk.put("cityName", str(city, "name"));
        sk.put("cityCode", code);
        sk.put("temp", String.valueOf(Math.round(num(now, "temperature"))));
        sk.put("weather", weather);
        sk.put("weathercode", weatherCode(weather, hour >= 19 || hour <= 5));
        sk.put("WD", windDirection(num(now, "direction")));
        sk.put("WS", windLevel(num(now, "speed")));
        sk.put("Wse", num(now, "speed") + "公里/小时");
        sk.put("sd", (int) (num(now, "humidity") * 100) + "%");
        sk.put("aqi", String.valueOf((int) num(now, "aqi")));
        sk.put("time", String.format(Locale.CHINA, "%02d:%02d", hour, cal.get(Calendar.MINUTE)));
        sk.put("date", (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日(星期"
                + WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1] + ")");
        return sk;
    }

    private static List<Map<String, Object>> days(JsonObject city) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement d : city.getAsJsonArray("days")) {
            JsonObject o = d.getAsJsonObject();
            String weather = weatherText(str(o, "skycon"), num(o, "precipMax"));
            Map<String, Object> day = new HashMap<>();
            day.put("date", str(o, "date"));
            day.put("weaD", weather);
            day.put("weaN", weather);
            day.put("imgD", weatherCode(weather, false));
            day.put("imgN", weatherCode(weather, false));
            day.put("temD", Math.round(num(o, "max")) + "℃");
            day.put("temN", Math.round(num(o, "min")) + "℃");
            day.put("winD", windDirection(num(o.getAsJsonObject("windMax"), "direction")));
            day.put("winN", windDirection(num(o.getAsJsonObject("windMin"), "direction")));
            day.put("winPowerD", windLevel(num(o.getAsJsonObject("windMax"), "speed")));
            day.put("winPowerN", windLevel(num(o.getAsJsonObject("windMin"), "speed")));
            list.add(day);
        }
        return list;
    }

    private static Map<String, Object> observe24h(JsonObject city) {
        List<Map<String, Object>> hours = new ArrayList<>();
        for (JsonElement h : city.getAsJsonArray("hours")) {
            JsonObject o = h.getAsJsonObject();
            String t = str(o, "datetime");
            Map<String, Object> m = new HashMap<>();
            m.put("timePoint", t.substring(t.indexOf(' ') + 1, t.indexOf(':')));
            m.put("temperature", String.valueOf(Math.round(num(o, "temperature"))));
            m.put("airIndex", String.valueOf((int) num(o, "aqi")));
            m.put("relativeHumidity", String.valueOf((int) (num(o, "humidity") * 100)));
            m.put("precipitation", String.valueOf(num(o, "precipitation")));
            m.put("windDirection", windDirection(num(o, "direction")));
            m.put("windScale", windLevel(num(o, "speed")).replace("级", ""));
            hours.add(m);
        }
        Map<String, Object> observe = new HashMap<>();
        observe.put("city", str(city, "name"));
        observe.put("weather24hData", hours);
        return observe;
    }

    private static Map<String, Object> subTime(JsonObject city) {
        List<String> today = new ArrayList<>();
        for (JsonElement h : city.getAsJsonArray("hours")) {
            JsonObject o = h.getAsJsonObject();
            String t = str(o, "datetime");
            int hour = Integer.parseInt(t.substring(t.indexOf(' ') + 1, t.indexOf(':')));
            String weather = weatherText(str(o, "skycon"), num(o, "precipitation"));
            today.add(t.substring(t.lastIndexOf('-') + 1, t.indexOf(' ')) + "日" + t.substring(t.indexOf(' ') + 1, t.indexOf(':'))
                    + "时," + weatherCode(weather, hour >= 19 || hour <= 5) + "," + weather + ","
                    + Math.round(num(o, "temperature")) + "℃," + windDirection(num(o, "direction")) + ","
                    + windLevel(num(o, "speed")) + ",");
        }
        List<List<String>> lists = new ArrayList<>();
        lists.add(today);
        Map<String, Object> sub = new HashMap<>();
        sub.put("subTimeDataLists", lists);
        return sub;
    }

    private static List<List<Map<String, Object>>> lifeIndexes(JsonObject city) {
        String[][] kinds = {{"ultraviolet", "紫外线指数", "jwxzs.png"}, {"coldRisk", "感冒指数", "gmzs.png"},
                {"dressing", "穿衣指数", "cyzs.png"}, {"carWashing", "洗车指数", "xczs.png"}};
        List<List<Map<String, Object>>> list = new ArrayList<>();
        for (JsonElement d : city.getAsJsonArray("days")) {
            JsonObject o = d.getAsJsonObject();
            List<Map<String, Object>> day = new ArrayList<>();
            for (String[] k : kinds) {
                day.add(lifeIndex(k[1], k[2], str(o, k[0]), str(o, "date"), 0));
            }
            day.add(lifeIndex("空气指数", "kqwykszs.png", aqiLevel((int) num(o, "aqi")), str(o, "date"), num(o, "aqi")));
            list.add(day);
        }
        return list;
    }

    private static Map<String, Object> lifeIndex(String name, String img, String level, String date, double number) {
        Map<String, Object> m = new HashMap<>();
        m.put("name", name);
        m.put("img", img);
        m.put("level", level);
        m.put("text", name.replace("指数", "") + level);
        m.put("date", date);
        m.put("number", number);
        return m;
    }

    // ---- the app's wording of weather, wind and air ----

    private static String weatherText(String skycon, double intensity) {
        switch (skycon) {
            case "CLEAR_NIGHT":
                return "晴夜";
            case "PARTLY_CLOUDY_DAY":
            case "PARTLY_CLOUDY_NIGHT":
                return "多云";
            case "CLOUDY":
                return "阴";
            case "RAIN":
                return intensity >= 0.35 ? "大雨" : intensity >= 0.25 ? "中雨" : "小雨";
            case "SNOW":
                return intensity >= 0.35 ? "大雪" : intensity >= 0.25 ? "中雪" : "小雪";
            case "WIND":
                return "风";
            case "FOG":
                return "雾";
            default:
                return "晴天";
        }
    }

    private static String weatherCode(String weather, boolean night) {
        String[][] codes = {{"晴天", "d00"}, {"晴夜", "n00"}, {"多云", "d01"}, {"阴", "d02"}, {"小雨", "d07"},
                {"中雨", "d08"}, {"大雨", "d09"}, {"小雪", "d15"}, {"中雪", "d16"}, {"大雪", "d17"},
                {"风", "d20"}, {"雾", "d53"}};
        String code = "d00";
        for (String[] c : codes) {
            if (c[0].equals(weather)) {
                code = c[1];
            }
        }
        return night ? code.replace("d", "n") : code;
    }

    private static String windDirection(double d) {
        if (d == 0) return "北风";
        if (d > 0 && d < 90) return "东北风";
        if (d == 90) return "东风";
        if (d > 90 && d < 180) return "东南风";
        if (d == 180) return "南风";
        if (d > 180 && d < 270) return "西南风";
        if (d == 270) return "西风";
        if (d > 270 && d < 360) return "西北风";
        return "无持续风向";
    }

    private static String windLevel(double speed) {
        double[] tops = {0.72, 5.4, 11.88, 19.44, 28.44, 38.52, 49.68, 61.56, 74.52, 87.84, 102.24, 117.36, 132.84};
        if (speed < 0) {
            return "未知";
        }
        for (int i = 0; i < tops.length; i++) {
            if (speed <= tops[i]) {
                return i + "级";
            }
        }
        return "未知";
    }

    private static String aqiLevel(int aqi) {
        if (aqi <= 50) return "优";
        if (aqi <= 100) return "良";
        if (aqi <= 150) return "轻度污染";
        if (aqi <= 200) return "中度污染";
        if (aqi <= 300) return "重度污染";
        return "严重污染";
    }

    // ---- plumbing ----

    private static double num(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
