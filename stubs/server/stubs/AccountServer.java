/*
 * Keeps all accounts, codes and feedback in static maps guarded by LOCK for the life of the
 * process, and start() wipes them through reset(), so nothing outlives a restart as it would on
 * the real service.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the account service and the app's small service hosts (the "me" tab):
 * sign-in ({@code account.service.example/API/login.ashx}, XML flag/sid/id/name/mail/icon or
 * flag 0 with error 3 = no such user, 4 = wrong password), third-party sign-in
 * ({@code u.vendor.example/Third/MobileThird{QQ,Wechat,Weibo}Login.ashx}: one account per openid,
 * made on first sign-in), web sign-in state ({@code third/login.ashx}, {@code GetLoginState.ashx}:
 * never signed in), find password, avatar and e-mail binding, the update check (answers that no
 * version is newer unless {@link #setUpdate} set one), the plugin list (empty), the skin list
 * (empty) and feedback (kept per device id and listed back). Registration and the SMS code come
 * as JSON posts to {@code api.calendar.example/json/calendar} (cmd register / getSMS): that host
 * is shared, so {@link #calendarJsonHandler()} answers them for whoever serves it. Users live in
 * memory; passwords are compared as sent.
 */
public final class AccountServer {
    public static final String ACCOUNT_HOST = "account.service.example";
    public static final String ACCOUNT_OLD_HOST = "account.example";
    public static final String THIRD_HOST = "u.vendor.example";
    public static final String PORTAL_HOST = "u.account-portal.example";
    public static final String PORTAL_OLD_HOST = "u.portal.example";
    public static final String USER_HOST = "u.calendar-service.example";
    public static final String UPDATE_HOSTS[] = {"update.lifecalendar.example", "update.example", "calendar-update.example"};
    public static final String PLUGINS_HOST = "plugins.example";
    public static final String SERVICE_HOST = "calendar-service.example";
    public static final String CALENDAR_JSON_HOST = "api.calendar.example";

    /** One account. */
    public static final class User {
        public int uid;
        public String name;
        public String password;
        public String email = "";
        public String phone = "";
        public String icon = "";
        public String sid;
    }

    private static final Object LOCK = new Object();
    private static final Map<String, User> USERS = new LinkedHashMap<String, User>();
    private static final Map<String, User> THIRD = new HashMap<String, User>();
    private static final Map<String, String> SMS = new HashMap<String, String>();
    private static final Map<String, List<JSONObject>> FEEDBACK = new HashMap<String, List<JSONObject>>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextUid = 10001;
    private static String updateVersion = "0";
    private static String updateUrl = "";
    private static String updateDesc = "";

    private AccountServer() {
    }

    /** Serves every host above except the shared api.calendar.example, with no users. */
    public static void start() throws IOException {
        reset();
        HttpHandler h = handler();
        StubServers.serve(ACCOUNT_HOST, h);
        StubServers.serve(ACCOUNT_OLD_HOST, h);
        StubServers.serve(THIRD_HOST, h);
        StubServers.serve(PORTAL_HOST, h);
        StubServers.serve(PORTAL_OLD_HOST, h);
        StubServers.serve(USER_HOST, h);
        for (String host : UPDATE_HOSTS) {
            StubServers.serve(host, h);
        }
        StubServers.serve(PLUGINS_HOST, h);
        StubServers.serve(SERVICE_HOST, h);
    }

    /** The handler of every host above. */
    public static HttpHandler handler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    AccountServer.handle(exchange);
                } catch (JSONException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        };
    }

    /**
     * Answers the register and getSMS commands posted to api.calendar.example/json/calendar (404
     * for any other command); the stand-in that serves that host hands these requests here.
     */
    public static HttpHandler calendarJsonHandler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    handleCalendarJson(exchange, readBody(exchange));
                } catch (JSONException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            }
        };
    }

    /** Forgets every user, code, feedback and update. */
    public static void reset() {
        synchronized (LOCK) {
            USERS.clear();
            THIRD.clear();
            SMS.clear();
            FEEDBACK.clear();
            nextUid = 10001;
            updateVersion = "0";
            updateUrl = "";
            updateDesc = "";
        }
    }

    /** Adds an account (for tests and the start command's data). */
    public static User addUser(String name, String password, String email) {
        synchronized (LOCK) {
            return newUser(name, password, email, "");
        }
    }

    /** The account of that name, or null. */
    public static User user(String name) {
        synchronized (LOCK) {
            return USERS.get(name);
        }
    }

    /** The SMS code last sent to that phone, or null. */
    public static String smsCode(String phone) {
        synchronized (LOCK) {
            return SMS.get(phone);
        }
    }

    /** Makes the update check answer with this version. */
    public static void setUpdate(String version, String appUrl, String desc) {
        synchronized (LOCK) {
            updateVersion = version;
            updateUrl = appUrl;
            updateDesc = desc;
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.equals("/api/login.ashx")) {
            login(ex, q);
        } else if (lower.equals("/forgotpassword.aspx")) {
            findPassword(ex, q);
        } else if (lower.equals("/api/bindemail.ashx")) {
            bindEmail(ex, q);
        } else if (lower.equals("/api/changehead.ashx")) {
            changeHead(ex, q);
        } else if (lower.startsWith("/third/mobilethird") && lower.endsWith("login.ashx")) {
            thirdLogin(ex, q, lower.substring("/third/mobilethird".length(), lower.length() - "login.ashx".length()));
        } else if (lower.equals("/third/login.ashx") || lower.equals("/third/getloginstate.ashx")) {
            send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><login>false</login></root>");
        } else if (lower.equals("/third/openlogin.ashx") || lower.endsWith("/gotoweibo.ashx") || lower.endsWith("/gotoqq.ashx")) {
            send(ex, 200, "text/html", "<html><body>第三方登录暂不可用</body></html>");
        } else if (lower.equals("/service/getupdate.ashx")) {
            update(ex);
        } else if (lower.equals("/service/getplugs.ashx")) {
            send(ex, 200, "application/json", "[]");
        } else if (lower.equals("/service/getskinconfig.ashx")) {
            send(ex, 200, "application/json", new JSONObject().put("Status", "1")
                    .put("ConfigUrl", "http://" + SERVICE_HOST + "/Service/SkinList.ashx").toString());
        } else if (lower.equals("/service/skinlist.ashx")) {
            send(ex, 200, "application/json", new JSONObject().put("UrlBase", "http://" + SERVICE_HOST + "/skin/")
                    .put("data", new JSONArray()).toString());
        } else if (lower.equals("/service/feedback.ashx")) {
            feedback(ex, readBody(ex));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    // ------------------------------------------------------------------ accounts

    private static User newUser(String name, String password, String email, String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.name = name;
        u.password = password;
        u.email = email == null ? "" : email;
        u.phone = phone == null ? "" : phone;
        u.sid = newSid();
        USERS.put(name, u);
        return u;
    }

    private static String newSid() {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 40) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /** The account a session id (or its first 32 characters) belongs to. */
    private static User bySid(String sid) {
        if (sid == null || sid.length() == 0) {
            return null;
        }
        for (User u : USERS.values()) {
            if (u.sid.equals(sid) || u.sid.startsWith(sid)) {
                return u;
            }
        }
        return null;
    }

    private static void login(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String name = q.containsKey("u") ? q.get("u").trim() : "";
        String password = q.containsKey("p") ? q.get("p") : "";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Login>");
        synchronized (LOCK) {
            User u = USERS.get(name);
            if (u == null) {
                xml.append("<flag>0</flag><error>3</error>");
            } else if (!u.password.equals(password)) {
                xml.append("<flag>0</flag><error>4</error>");
            } else {
                u.sid = newSid();
                xml.append("<flag>1</flag><sid>").append(u.sid).append("</sid><id>").append(u.uid)
                        .append("</id><name>").append(escape(u.name)).append("</name><mail>").append(escape(u.email))
                        .append("</mail><vip>0</vip><icon>").append(escape(u.icon)).append("</icon>");
            }
        }
        xml.append("</Login>");
        send(ex, 200, "text/xml", xml.toString());
    }

    private static void thirdLogin(HttpExchange ex, Map<String, String> q, String platform) throws IOException, JSONException {
        String openId = q.get("oi");
        if (openId == null || openId.length() == 0 || !q.containsKey("at")) {
            send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><flag>0</flag></root>");
            return;
        }
        String nick = q.containsKey("nn") ? q.get("nn") : openId;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><flag>1</flag>");
        synchronized (LOCK) {
            String key = platform + ":" + openId;
            User u = THIRD.get(key);
            if (u == null) {
                u = newUser(platform + "_" + openId, "", "", "");
                THIRD.put(key, u);
            } else {
                u.sid = newSid();
            }
            xml.append("<ssid>").append(u.sid).append("</ssid><ID>").append(u.uid).append("</ID><Name>")
                    .append(escape(nick)).append("</Name><Icon>").append(escape(u.icon)).append("</Icon><Email><![CDATA[")
                    .append(u.email).append("]]></Email>");
        }
        xml.append("</root>");
        send(ex, 200, "text/xml", xml.toString());
    }

    private static void findPassword(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        JSONObject resp = new JSONObject();
        synchronized (LOCK) {
            User u = USERS.get(q.containsKey("userName") ? q.get("userName") : "");
            if (u == null) {
                resp.put("error", "1").put("msg", "用户名不存在");
            } else if (!u.email.equalsIgnoreCase(q.containsKey("email") ? q.get("email") : "")) {
                resp.put("error", "1").put("msg", "邮箱与注册时填写的不一致");
            } else {
                // Only answers; no mail goes out, where the real service mails the password.
                resp.put("error", "0").put("msg", "密码邮件已发送");
            }
        }
        send(ex, 200, "application/json", resp.toString());
    }

    private static void bindEmail(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String flag = "0";
        synchronized (LOCK) {
            User u = bySid(q.get("s"));
            String email = q.get("e");
            if (u != null && email != null && email.contains("@")) {
                u.email = email;
                flag = "1";
            }
        }
        send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><flag>" + flag + "</flag></root>");
    }

    private static void changeHead(HttpExchange ex, Map<String, String> q) throws IOException, JSONException {
        String flag = "0";
        synchronized (LOCK) {
            User u = bySid(q.get("s"));
            if (u != null && q.get("h") != null) {
                u.icon = q.get("h");
                flag = "1";
            }
        }
        send(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><flag>" + flag + "</flag></root>");
    }

    private static void handleCalendarJson(HttpExchange ex, String body) throws IOException, JSONException {
        JSONObject req;
        try {
            req = new JSONObject(body);
        } catch (Exception e) {
            send(ex, 400, "text/plain", "bad request");
            return;
        }
        String cmd = req.optString("cmd");
        JSONObject resp = new JSONObject();
        synchronized (LOCK) {
            if ("getSMS".equals(cmd)) {
                String phone = req.optString("phoneNum");
                if (phone.length() != 11) {
                    resp.put("result", 0).put("msg", "手机号码格式错误");
                } else {
                    // The code is only stored for smsCode to read back; nothing is texted to the
                    // phone, as the real service does.
                    SMS.put(phone, String.valueOf(100000 + RANDOM.nextInt(900000)));
                    resp.put("result", 1).put("msg", "验证码已发送");
                }
            } else if ("register".equals(cmd)) {
                String name = req.optString("userName");
                String phone = req.optString("phone");
                if (USERS.containsKey(name)) {
                    resp.put("result", 0).put("msg", "用户名已存在");
                } else if (phoneTaken(phone)) {
                    resp.put("result", 0).put("msg", "手机号已存在");
                } else if (!req.optString("sign").equals(SMS.get(phone))) {
                    resp.put("result", 0).put("msg", "验证码错误");
                } else {
                    newUser(name, req.optString("password"), req.optString("email"), phone);
                    SMS.remove(phone);
                    resp.put("result", 1).put("msg", "注册成功");
                }
            } else {
                send(ex, 404, "text/plain", "not found");
                return;
            }
        }
        send(ex, 200, "application/json", resp.toString());
    }

    private static boolean phoneTaken(String phone) {
        for (User u : USERS.values()) {
            if (phone.length() > 0 && phone.equals(u.phone)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ update, feedback

    private static void update(HttpExchange ex) throws IOException, JSONException {
        JSONObject resp = new JSONObject();
        synchronized (LOCK) {
            resp.put("Maxversion", updateVersion).put("AppUrl", updateUrl).put("Descrip", updateDesc);
        }
        send(ex, 200, "application/json", resp.toString());
    }

    private static void feedback(HttpExchange ex, String body) throws IOException, JSONException {
        JSONObject req;
        try {
            req = new JSONObject(body);
        } catch (Exception e) {
            send(ex, 400, "text/plain", "bad request");
            return;
        }
        String pcid = req.optString("PCID");
        JSONObject resp = new JSONObject();
        synchronized (LOCK) {
            List<JSONObject> list = FEEDBACK.get(pcid);
            if (list == null) {
                list = new ArrayList<JSONObject>();
                FEEDBACK.put(pcid, list);
            }
            if ("2".equals(req.optString("Type"))) {
                String feed = req.optString("Feed").trim();
                if (pcid.length() == 0 || feed.length() == 0) {
                    resp.put("result", 0).put("message", "意见内容为空");
                } else {
                    list.add(new JSONObject().put("FeedContent", feed).put("Contact", req.optString("Contact"))
                            .put("InDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()))
                            .put("FeedBack", "").put("FeedBackDate", ""));
                    resp.put("result", 1).put("message", "提交成功，感谢您的反馈");
                }
            } else {
                JSONArray data = new JSONArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    data.put(list.get(i));
                }
                resp.put("result", "1").put("data", data);
            }
        }
        send(ex, 200, "application/json", resp.toString());
    }

    // ------------------------------------------------------------------ http helpers

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                map.put(k, v);
            }
        }
        return map;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
