package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the calendar API server (api.calendar.example, api.calendar-app.example,
 * api.calendar-service.example, api.lifecal.example, api.daily.example). JSON posts to
 * {@code /json/calendar}, {@code /json/rili}, {@code /json/api}, {@code /json/feed} and
 * {@code /news/json/rili/} are answered by their {@code cmd}:
 * the find tab's feed sections (discoveryAD, nPost 0 top, 1 follow list, 2 fortune, 3 fun, 4
 * welfare), adverts by requestType, public reminders (recommend, recommend_down, type_list,
 * remind_list, remind_info), subscriptions per user (subscription toggles, upSubscription,
 * user_remmin), comments (comment, comment_info, user_comment, user_like, comment_like toggles),
 * today's page (DailySpeech: the entries of the requested day and the days before it, result 0
 * for a day the data lacks);
 * {@code /json/info} lists the public reminders of the calendar's day view. GET
 * {@code /huangli/json/index?date=yyyy-MM-dd} answers the almanac of that day ({@code status} 0
 * for a day the data lacks), {@code /ticket/dingpiao} the ticket pre-sale days, {@code /img/*} a
 * placeholder picture. On the shared api.calendar.example host, {@code /v1/} requests go to
 * {@link DayLifeServer#handler()} and the register / getSMS commands to
 * {@link AccountServer#calendarJsonHandler()}. Data is loaded from a JSON file (default
 * stubs/calendar-api-data.json) and then kept in memory: a comment posted is listed afterwards, a
 * subscription shows under the user's reminders.
 */
public final class CalendarApiServer {
    public static final String API_HOST = "api.calendar.example";
    public static final String APP_HOST = "api.calendar-app.example";
    public static final String SERVICE_HOST = "api.calendar-service.example";
    public static final String LIFECAL_HOST = "api.lifecal.example";
    public static final String DAILY_HOST = "api.daily.example";
    public static final File DEFAULT_DATA = new File("stubs/calendar-api-data.json");

    private static final String[] FEED_SECTIONS = {"top", "guanzhu", "yunshi", "wanle", "fuli"};

    private static final Object LOCK = new Object();
    private static JSONObject data = new JSONObject();
    /** Public reminders by id, in data order. */
    private static final Map<Long, JSONObject> REMINDS = new LinkedHashMap<Long, JSONObject>();
    /** Per user: remind id to {myRemindTime, reVer}. */
    private static final Map<Integer, Map<Long, int[]>> SUBSCRIPTIONS = new HashMap<Integer, Map<Long, int[]>>();
    private static final List<Comment> COMMENTS = new ArrayList<Comment>();
    private static int nextCommentId = 1;

    private static final class Comment {
        int id;
        long remindId;
        int userId;
        String content;
        int nDate;
        int nTime;
        final Set<Integer> likers = new LinkedHashSet<Integer>();
    }

    private CalendarApiServer() {
    }

    /** Serves the data of stubs/calendar-api-data.json. */
    public static void start() throws IOException {
        start(DEFAULT_DATA);
    }

    /** Serves the data of {@code dataFile}; earlier subscriptions and comments are forgotten. */
    public static void start(File dataFile) throws IOException {
        try {
            load(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e);
        }
        HttpHandler h = handler();
        StubServers.serve(API_HOST, h);
        StubServers.serve(APP_HOST, h);
        StubServers.serve(SERVICE_HOST, h);
        StubServers.serve(LIFECAL_HOST, h);
        StubServers.serve(DAILY_HOST, h);
    }

    /** The handler of all five hosts. */
    public static HttpHandler handler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                CalendarApiServer.handle(exchange);
            }
        };
    }

    /** The texts of the comments on a reminder, oldest first (for checks). */
    public static List<String> commentTexts(long remindId) {
        synchronized (LOCK) {
            List<String> texts = new ArrayList<String>();
            for (Comment c : COMMENTS) {
                if (c.remindId == remindId) {
                    texts.add(c.content);
                }
            }
            return texts;
        }
    }

    private static void load(String text) throws JSONException {
        JSONObject root = new JSONObject(text);
        synchronized (LOCK) {
            data = root;
            REMINDS.clear();
            SUBSCRIPTIONS.clear();
            COMMENTS.clear();
            nextCommentId = 1;
            JSONArray reminds = root.optJSONArray("reminds");
            for (int i = 0; reminds != null && i < reminds.length(); i++) {
                JSONObject r = reminds.getJSONObject(i);
                REMINDS.put(r.getLong("remindId"), r);
            }
            JSONArray comments = root.optJSONArray("comments");
            for (int i = 0; comments != null && i < comments.length(); i++) {
                JSONObject c = comments.getJSONObject(i);
                Comment comment = new Comment();
                comment.id = c.getInt("commentId");
                comment.remindId = c.getLong("remindId");
                comment.userId = c.optInt("commentUserId");
                comment.content = c.optString("commentContent");
                comment.nDate = c.optInt("nDate");
                comment.nTime = c.optInt("nTime");
                JSONArray likers = c.optJSONArray("likers");
                for (int j = 0; likers != null && j < likers.length(); j++) {
                    comment.likers.add(likers.getInt(j));
                }
                COMMENTS.add(comment);
                nextCommentId = Math.max(nextCommentId, comment.id + 1);
            }
            JSONObject subs = root.optJSONObject("subscriptions");
            if (subs != null) {
                for (Iterator<String> it = subs.keys(); it.hasNext(); ) {
                    String user = it.next();
                    JSONArray ids = subs.getJSONArray(user);
                    for (int j = 0; j < ids.length(); j++) {
                        long id = ids.getLong(j);
                        if (REMINDS.containsKey(id)) {
                            subscribe(Integer.parseInt(user), id);
                        }
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ routing

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = host(ex);
        try {
            if (path.startsWith("/v1/") && API_HOST.equals(host)) {
                DayLifeServer.handler().handle(ex);
            } else if (path.startsWith("/img/")) {
                sendImage(ex, path);
            } else if (path.equals("/huangli/json/index")) {
                almanac(ex);
            } else if (path.equals("/ticket/dingpiao")) {
                JSONObject reply;
                synchronized (LOCK) {
                    reply = new JSONObject().put("day", data.optInt("ticketDay", 30));
                }
                sendJson(ex, reply);
            } else if ((path.startsWith("/json/") || path.startsWith("/news/json/"))
                    && "POST".equals(ex.getRequestMethod())) {
                byte[] body = readBody(ex);
                JSONObject req;
                try {
                    req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    send(ex, 400, "text/plain", "bad request");
                    return;
                }
                String cmd = req.optString("cmd");
                if (API_HOST.equals(host) && ("register".equals(cmd) || "getSMS".equals(cmd))) {
                    ex.setStreams(new ByteArrayInputStream(body), null);
                    AccountServer.calendarJsonHandler().handle(ex);
                    return;
                }
                JSONObject reply;
                synchronized (LOCK) {
                    reply = path.equals("/json/info") ? dayViewReminds(req) : command(cmd, req);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", "no such cmd " + cmd);
                } else {
                    sendJson(ex, reply);
                }
            } else {
                send(ex, 404, "text/plain", "not found " + path);
            }
        } catch (JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static JSONObject command(String cmd, JSONObject req) throws JSONException {
        int user = toInt(req.opt("userID"));
        switch (cmd) {
            case "discoveryAD":
                return feed(req.optInt("nPost", -1));
            case "advertisement":
                return ok().put("data", copy(optArray(data.optJSONObject("adverts"), req.optString("requestType"))));
            case "recommend":
                return reminds(user, "top").put("recommendName", data.optString("recommendName"));
            case "recommend_down":
                return reminds(user, "list").put("recommendName", data.optString("recommendDownName"));
            case "type_list":
                return ok().put("data", copy(data.optJSONArray("types")));
            case "remind_list":
                return remindsOfType(user, toLong(req.opt("typeID")));
            case "remind_info":
                return remindInfo(user, toLong(req.opt("remindID")));
            case "subscription":
                return subscription(user, toLong(req.opt("remindID")));
            case "upSubscription":
                return upSubscription(user, toLong(req.opt("remindID")), toInt(req.opt("myRemindTime")),
                        toInt(req.opt("reVer")));
            case "user_remmin":
                return userReminds(user);
            case "comment":
                return addComment(user, toLong(req.opt("remindID")), req.optString("comment"));
            case "comment_info":
                return comments(user, req, "remind", toLong(req.opt("remindID")));
            case "user_comment":
                return comments(user, req, "mine", 0);
            case "user_like":
                return comments(user, req, "liked", 0);
            case "comment_like":
                return commentLike(user, toInt(req.opt("commentID")));
            case "DailySpeech":
                return dailySpeech(toInt(req.opt("today")));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ find feed, adverts, almanac

    private static JSONObject feed(int nPost) throws JSONException {
        if (nPost < 0 || nPost >= FEED_SECTIONS.length) {
            return fail("unknown nPost");
        }
        return ok().put("data", copy(optArray(data.optJSONObject("feed"), FEED_SECTIONS[nPost])));
    }

    private static void almanac(HttpExchange ex) throws IOException, JSONException {
        String date = query(ex, "date");
        JSONObject reply;
        synchronized (LOCK) {
            JSONObject all = data.optJSONObject("almanac");
            JSONObject day = all == null || date == null ? null : all.optJSONObject(date);
            reply = day == null ? new JSONObject().put("status", 0)
                    : new JSONObject().put("status", 1).put("data", new JSONObject(day.toString()));
        }
        sendJson(ex, reply);
    }

    /** Today's page: the entries of the day asked for (yyyyMMdd) and of the days before it. */
    private static JSONObject dailySpeech(int today) throws JSONException {
        JSONArray all = data.optJSONArray("dailySpeech");
        JSONArray list = new JSONArray();
        boolean hasToday = false;
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.optInt("nDate") <= today) {
                list.put(new JSONObject(entry.toString()));
                hasToday |= entry.optInt("nDate") == today;
            }
        }
        return hasToday ? ok().put("data", list) : fail("no entry for " + today);
    }

    // ------------------------------------------------------------------ public reminders

    /** The reminder as the app reads it, with the user's subscription state. */
    private static JSONObject bean(JSONObject r, int user) throws JSONException {
        JSONObject b = new JSONObject();
        for (String key : new String[]{"remindId", "reTitle", "reDes", "imgUrl", "remindType", "nDate",
                "beginTime", "endTime"}) {
            if (r.has(key)) {
                b.put(key, r.get(key));
            }
        }
        long id = r.getLong("remindId");
        b.put("orderCount", r.optInt("orderCount") + subscriberCount(id));
        int[] sub = user == 0 ? null : subsOf(user).get(id);
        if (sub != null) {
            b.put("isOrder", 1).put("myRemindTime", sub[0]).put("reVer", sub[1]).put("uesrId", user);
        } else {
            b.put("isOrder", 0).put("myRemindTime", 0).put("reVer", 0);
        }
        return b;
    }

    private static JSONObject reminds(int user, String recommend) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : REMINDS.values()) {
            if (recommend.equals(r.optString("recommend"))) {
                list.put(bean(r, user));
            }
        }
        return ok().put("data", list);
    }

    private static JSONObject remindsOfType(int user, long typeId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject r : REMINDS.values()) {
            if (r.optLong("typeId") == typeId) {
                list.put(bean(r, user));
            }
        }
        return ok().put("data", list);
    }

    private static JSONObject remindInfo(int user, long remindId) throws JSONException {
        JSONObject r = REMINDS.get(remindId);
        if (r == null) {
            return fail("no such remind").put("data", new JSONArray());
        }
        return ok().put("data", new JSONArray().put(bean(r, user)));
    }

    /** The first page of the reminders shown in the calendar's day view. */
    private static JSONObject dayViewReminds(JSONObject req) throws JSONException {
        JSONArray list = new JSONArray();
        if (req.optInt("page", 1) == 1) {
            for (JSONObject r : REMINDS.values()) {
                list.put(bean(r, 0));
            }
        }
        return ok().put("data", list);
    }

    private static Map<Long, int[]> subsOf(int user) {
        Map<Long, int[]> subs = SUBSCRIPTIONS.get(user);
        if (subs == null) {
            subs = new LinkedHashMap<Long, int[]>();
            SUBSCRIPTIONS.put(user, subs);
        }
        return subs;
    }

    private static int subscriberCount(long remindId) {
        int n = 0;
        for (Map<Long, int[]> subs : SUBSCRIPTIONS.values()) {
            if (subs.containsKey(remindId)) {
                n++;
            }
        }
        return n;
    }

    private static void subscribe(int user, long remindId) {
        subsOf(user).put(remindId, new int[]{REMINDS.get(remindId).optInt("beginTime"), 0});
    }

    /** Subscribes the user, or unsubscribes one already subscribed (the app sends no direction). */
    private static JSONObject subscription(int user, long remindId) throws JSONException {
        if (user == 0 || !REMINDS.containsKey(remindId)) {
            return fail("订阅失败");
        }
        if (subsOf(user).remove(remindId) != null) {
            return ok().put("msg", "已取消订阅");
        }
        subscribe(user, remindId);
        return ok().put("msg", "订阅成功");
    }

    private static JSONObject upSubscription(int user, long remindId, int time, int reVer) throws JSONException {
        int[] sub = user == 0 ? null : subsOf(user).get(remindId);
        if (sub == null) {
            return fail("未订阅");
        }
        sub[0] = time;
        sub[1] = reVer;
        return ok().put("msg", "修改成功");
    }

    private static JSONObject userReminds(int user) throws JSONException {
        JSONArray list = new JSONArray();
        if (user != 0) {
            for (Long id : subsOf(user).keySet()) {
                list.put(bean(REMINDS.get(id), user));
            }
        }
        return ok().put("data", list);
    }

    // ------------------------------------------------------------------ comments

    private static JSONObject addComment(int user, long remindId, String text) throws JSONException {
        if (user == 0) {
            return fail("请先登录");
        }
        if (!REMINDS.containsKey(remindId)) {
            return fail("提醒不存在");
        }
        if (text.trim().length() == 0) {
            return fail("评论内容为空");
        }
        Calendar now = Calendar.getInstance();
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.remindId = remindId;
        c.userId = user;
        c.content = text;
        c.nDate = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE);
        c.nTime = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        COMMENTS.add(c);
        return ok().put("msg", "评论成功");
    }

    /** Comments newest first: of one reminder, written by the user or liked by the user; paged. */
    private static JSONObject comments(int user, JSONObject req, String which, long remindId) throws JSONException {
        List<Comment> picked = new ArrayList<Comment>();
        for (int i = COMMENTS.size() - 1; i >= 0; i--) {
            Comment c = COMMENTS.get(i);
            boolean take = "remind".equals(which) ? c.remindId == remindId
                    : "mine".equals(which) ? user != 0 && c.userId == user
                    : user != 0 && c.likers.contains(user);
            if (take) {
                picked.add(c);
            }
        }
        int page = Math.max(1, req.optInt("page", 1));
        int limit = Math.max(1, req.optInt("limit", 20));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * limit; i < picked.size() && i < page * limit; i++) {
            list.put(commentBean(picked.get(i), user));
        }
        return ok().put("data", list);
    }

    private static JSONObject commentBean(Comment c, int user) throws JSONException {
        JSONObject r = REMINDS.get(c.remindId);
        JSONObject who = data.optJSONObject("users") == null ? null
                : data.optJSONObject("users").optJSONObject(String.valueOf(c.userId));
        return new JSONObject()
                .put("commentId", c.id)
                .put("commentUserId", c.userId)
                .put("commentContent", c.content)
                .put("commentUserName", who == null ? "" : who.optString("name"))
                .put("commentUserImg", who == null ? "" : who.optString("img"))
                .put("reTitle", r == null ? "" : r.optString("reTitle"))
                .put("reUrl", r == null ? "" : r.optString("imgUrl"))
                .put("nDate", c.nDate)
                .put("nTime", c.nTime)
                .put("nCount", c.likers.size())
                .put("isLike", user != 0 && c.likers.contains(user) ? 1 : 0)
                .put("remindId", c.remindId);
    }

    /** Likes the comment, or takes back the like already given. */
    private static JSONObject commentLike(int user, int commentId) throws JSONException {
        if (user == 0) {
            return fail("请先登录");
        }
        for (Comment c : COMMENTS) {
            if (c.id == commentId) {
                if (!c.likers.remove(user)) {
                    c.likers.add(user);
                }
                return ok().put("nType", c.likers.contains(user) ? 1 : 0);
            }
        }
        return fail("评论不存在");
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", 1);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", msg);
    }

    private static JSONArray optArray(JSONObject o, String key) {
        JSONArray a = o == null ? null : o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static JSONArray copy(JSONArray a) throws JSONException {
        return a == null ? new JSONArray() : new JSONArray(a.toString());
    }

    /** The app sends ids both as numbers and as strings. */
    private static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(Object v) {
        return (int) toLong(v);
    }

    private static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return "";
        }
        int colon = host.indexOf(':');
        return (colon >= 0 ? host.substring(0, colon) : host).toLowerCase();
    }

    private static String query(HttpExchange ex, String name) {
        String q = ex.getRequestURI().getQuery();
        if (q == null) {
            return null;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A small picture of one colour, chosen by the path, for every image the data names. */
    private static void sendImage(HttpExchange ex, String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
