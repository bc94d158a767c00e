package stubs;

// Stand-in for the horoscope service (host api.fortune-service.example) that
// manager.ConstellationDataManager asks for a sign's reading:
//  GET http://api.fortune-service.example/json/fortune?cmd=day|week|month&horoscope=N&date=yyyy-MM-dd
// (N is the sign's place 1..12 in the app's order: baiyang, jinniu, ... shuangyu). It answers
// {"status":1,"data":{"points":{all,love,career,money,health},"contents":{...},"luckly_color",
// "numbers","friends"}} from a JSON data file (default stubs/fortune-data.json:
// {"<N>": {"day": {..data..}, "week": {..}, "month": {..}}}); an unknown sign or cmd gets
// {"status":0}. The reading does not depend on the date.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FortuneServer {
    public static final String HOST = "api.fortune-service.example";
    public static final File DEFAULT_DATA = new File("stubs/fortune-data.json");

    private static final Map<String, JsonObject> SIGNS = new ConcurrentHashMap<>();

    private FortuneServer() {
    }

    /** Serves the readings of the default data file, stubs/fortune-data.json. */
    public static void start() throws IOException {
        start(DEFAULT_DATA);
    }

    /** Serves the readings kept in {@code dataFile}. */
    public static void start(File dataFile) throws IOException {
        JsonObject root = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        SIGNS.clear();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            SIGNS.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        StubServers.serve(HOST, FortuneServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/json/fortune")) {
            send(ex, 404, "not found");
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject sign = SIGNS.get(String.valueOf(q.get("horoscope")));
        JsonObject answer = new JsonObject();
        if (sign != null && q.get("cmd") != null && sign.has(q.get("cmd"))) {
            answer.addProperty("status", 1);
            answer.add("data", sign.get(q.get("cmd")));
        } else {
            answer.addProperty("status", 0);
        }
        send(ex, 200, answer.toString());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                        URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
