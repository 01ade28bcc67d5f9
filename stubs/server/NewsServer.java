/*
 * Stand-in for the app's own server (the my.news.example / api.news.example ... hosts, the
 * Retrofit API layer and the Qiniu upload host), which cannot be had here. It is not part of the
 * app: runs and tests start it on this machine and point the app at it with the system property
 * "wknews.server" (the okhttputils stand-in then moves every request to it, path and query kept).
 *
 * It answers the app's calls, "/?m=mobile&c=CONTROLLER&a=ACTION" with query, form or multipart
 * parameters, with the JSON the app's beans and callbacks parse, and keeps real state in memory:
 * accounts (Accounts), posts, comments and topics (Posts), circles (Circles), private and system
 * messages and notices (Messages), news, channels, collections and the editor's data (News).
 * What only an editor would create comes from seed.json beside this file. The SMS gateway is a
 * plain stand-in: the code it "sent" is kept for lastSmsCode(phone) and GET /debug/sms?phone=.
 *
 * Run it alone: java -cp CLASSPATH server.NewsServer [port]   (port defaults to 8080)
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public class NewsServer {

    /** One action: returns a JsonElement (sent as JSON), a Resp, or a String (sent as HTML). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A raw answer: status, content type and bytes. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A stored file: uploads (avatars, post and message images, Qiniu uploads). */
    static final class StoredFile {
        final String type;
        final byte[] data;

        StoredFile(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Codes "sent" by the SMS stand-in, by phone, across every running instance. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** Captcha codes shown to each device id, across every running instance. */
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    final Random random = new Random();
    final JsonObject seed;
    final Accounts accounts;
    final News news;
    final Posts posts;
    final Circles circles;
    final Messages messages;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    /** Qiniu upload tokens handed out, and the blocks of resumable uploads by context. */
    private final Map<String, String> upTokens = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    /** Client error logs received (clienterrorlog). */
    public final java.util.List<JsonObject> errorLogs = new java.util.ArrayList<>();
    /** Statistics reports received (statistics), as sent. */
    public final java.util.List<Map<String, String>> statistics = new java.util.ArrayList<>();
    private int fileSeq;

    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    NewsServer() {
        seed = loadSeed();
        accounts = new Accounts(this);
        news = new News(this);
        posts = new Posts(this);
        circles = new Circles(this);
        messages = new Messages(this);
        accounts.register(routes);
        news.register(routes);
        posts.register(routes);
        circles.register(routes);
        messages.register(routes);
        route("sms", "send_code", new Handler() {
            @Override
            public Object handle(Req r) {
                return sendSms(r);
            }
        });
        route("captcha", "check", new Handler() {
            @Override
            public Object handle(Req r) {
                return checkCaptcha(r);
            }
        });
        route("captcha", "index", new Handler() {
            @Override
            public Object handle(Req r) throws IOException {
                return captchaImage(r.p("deviceid"));
            }
        });
        route("clienterrorlog", "index", new Handler() {
            @Override
            public Object handle(Req r) {
                if (r.p("errorlog").isEmpty()) {
                    return Json.fail("日志为空");
                }
                errorLogs.add(Json.obj("devicetype", r.p("devicetype"), "mobilesystem", r.p("mobilesystem"),
                        "channel", r.p("channel"), "appsystem", r.p("appsystem"), "errorlog", r.p("errorlog"),
                        "addtime", now()));
                return Json.ok("日志已上传");
            }
        });
        for (String action : new String[]{"activate", "app_start", "user_info", "page_view", "search",
                "news_action", "read_time", "list_view"}) {
            final String name = action;
            route("statistics", action, new Handler() {
                @Override
                public Object handle(Req r) {
                    Map<String, String> row = new LinkedHashMap<>(r.params);
                    row.put("action", name);
                    statistics.add(row);
                    return Json.ok("ok");
                }
            });
        }
    }

    // ------------------------------------------------------------------ public API for runs and tests

    /** Starts a server on port (0 picks a free one) of this machine and returns it. */
    public static NewsServer start(int port) throws IOException {
        NewsServer server = new NewsServer();
        server.listen(port);
        return server;
    }

    /** The base URL to put in the "wknews.server" property, e.g. http://127.0.0.1:8080. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The last code the SMS stand-in "sent" to phone, or null. */
    public static String lastSmsCode(String phone) {
        return phone == null ? null : SMS_CODES.get(phone);
    }

    /** The code drawn on the last captcha image shown to deviceId, or null. */
    public static String lastCaptcha(String deviceId) {
        return deviceId == null ? null : CAPTCHAS.get(deviceId);
    }

    /** The push switch that account uid last sent ("1" on, "2" off), or null for no such account. */
    public synchronized String pushStatus(String uid) {
        Accounts.User u = accounts.user(uid);
        return u == null ? null : u.pushStatus;
    }

    /** The feedback received (postapi&a=feedback), oldest first: uid, contact, content, addtime. */
    public synchronized List<JsonObject> feedback() {
        return new java.util.ArrayList<>(posts.feedback);
    }

    /**
     * Sets the version the version check reports (lowestversion). A version above the app's
     * version name makes the app offer an update; forceUpdate is "1" or "2" as the app reads it.
     */
    public synchronized void setVersion(String version, String forceUpdate) {
        news.setVersion(version, forceUpdate);
    }

    /** The channel list add_nave stored for uid (ChannelUpdate's "date" entries, in the order sent), or null. */
    public synchronized JsonArray savedChannels(String uid) {
        return news.savedChannels(uid);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        NewsServer server = start(port);
        System.out.println("wknews server stand-in listening at " + server.baseUrl());
        System.out.println("run the app with -Dwknews.server=" + server.baseUrl());
    }

    // ------------------------------------------------------------------ shared helpers

    void route(String controller, String action, Handler handler) {
        routes.put(controller.toLowerCase(Locale.ROOT) + "/" + action.toLowerCase(Locale.ROOT), handler);
    }

    /** Now, in Unix seconds, as the app's addtime fields carry it. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /** A URL on this server for a path such as "/uploads/1.jpg". */
    String url(String path) {
        return (baseUrl == null ? "" : baseUrl) + path;
    }

    /** Stores data as an uploaded file and returns its URL. */
    synchronized String storeFile(String name, String type, byte[] data) {
        String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
        fileSeq++;
        String key = "u" + fileSeq + ext;
        files.put(key, new StoredFile(type == null ? "application/octet-stream" : type, data));
        return url("/uploads/" + key);
    }

    /**
     * An image the app sent inline: a URL (or this server's /uploads/ or /img/ path) stays as it
     * is, Base64 text (as ImageCompressor gives it; a JPEG's starts with "/9j/") is stored as a
     * file and its URL returned, "" stays "".
     */
    String imageValue(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        if (value.startsWith("http://") || value.startsWith("https://") || value.startsWith("/uploads/") || value.startsWith("/img/")) {
            return value;
        }
        String b64 = value;
        int comma = b64.indexOf("base64,");
        if (comma >= 0) {
            b64 = b64.substring(comma + 7);
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(b64);
            return storeFile(null, "image/jpeg", data);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** The images of a JSON array parameter (["base64...", "http://..."]), stored as imageValue does. */
    List<String> imageList(String jsonArray) {
        List<String> out = new java.util.ArrayList<>();
        if (jsonArray == null || jsonArray.trim().isEmpty()) {
            return out;
        }
        try {
            JsonElement el = JsonParser.parseString(jsonArray);
            if (el.isJsonArray()) {
                for (JsonElement e : el.getAsJsonArray()) {
                    if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                        out.add(imageValue(e.getAsString()));
                    }
                }
                return out;
            }
        } catch (RuntimeException e) {
            // not JSON: a single value
        }
        out.add(imageValue(jsonArray));
        return out;
    }

    static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Page page (from 1) of size items of list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) {
            return new java.util.ArrayList<>();
        }
        return new java.util.ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ------------------------------------------------------------------ SMS and captcha stand-ins

    /** The SMS gateway stand-in: keeps a fresh six-digit code for the phone. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        SMS_CODES.put(phone, code);
        return code;
    }

    /** True when code is the last one sent to phone; a used code is spent. */
    boolean checkCode(String phone, String code) {
        String sent = SMS_CODES.get(phone);
        if (sent != null && sent.equals(code)) {
            SMS_CODES.remove(phone);
            return true;
        }
        return false;
    }

    /**
     * type "3" registration (the phone must be free), "2" password recovery (the phone must be
     * registered), "1" binding a new phone to the account (the phone must be free).
     */
    private JsonObject sendSms(Req r) {
        String phone = r.p("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("手机号码格式错误");
        }
        String type = r.p("type");
        boolean registered = accounts.byPhone(phone) != null;
        if (("3".equals(type) || "1".equals(type)) && registered) {
            return Json.fail("该手机号已注册");
        }
        if ("2".equals(type) && !registered) {
            return Json.fail("该手机号未注册");
        }
        sendCode(phone);
        return Json.ok("短信发送成功,请查收");
    }

    private Resp captchaImage(String deviceId) throws IOException {
        String code = String.format("%04d", random.nextInt(10000));
        CAPTCHAS.put(deviceId, code);
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            g.drawString(String.valueOf(code.charAt(i)), 12 + i * 26, 32);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    /**
     * Checks the captcha the device was shown; when it matches, the SMS code for the phone is
     * sent (type as in sendSms).
     */
    private JsonObject checkCaptcha(Req r) {
        String shown = CAPTCHAS.get(r.p("deviceid"));
        if (shown == null || !shown.equalsIgnoreCase(r.p("code").trim())) {
            return Json.fail("图形验证码错误");
        }
        CAPTCHAS.remove(r.p("deviceid"));
        if ("1".equals(r.p("type")) && accounts.user(r.p("uid")) == null) {
            return Json.noLogin();
        }
        JsonObject sent = sendSms(r);
        return sent;
    }

    // ------------------------------------------------------------------ Qiniu upload stand-in

    /** A Qiniu upload token ("ak:sign:policy", as the Qiniu SDK parses it) for uid. */
    synchronized String newUpToken(String uid) {
        String policy = Json.obj("scope", "wknews", "deadline", new com.google.gson.JsonPrimitive(System.currentTimeMillis() / 1000L + 3600)).toString();
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getUrlEncoder().encodeToString(md5(uid + policy + random.nextLong()).getBytes(StandardCharsets.UTF_8));
        String token = "wknews:" + sign + ":" + encoded;
        upTokens.put(token, uid);
        return token;
    }

    private Resp qiniuJson(int status, JsonObject body) {
        Resp resp = new Resp(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        resp.headers.put("X-Reqid", Long.toHexString(random.nextLong()));
        return resp;
    }

    private String uploadToken(Req r) {
        String auth = r.header("authorization");
        if (auth != null && auth.startsWith("UpToken ")) {
            return auth.substring(8).trim();
        }
        return r.p("token");
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, data.length);
        return crc.getValue();
    }

    /** The Qiniu form upload (POST / with token, key and file) and resumable upload (mkblk, bput, mkfile). */
    private synchronized Resp qiniu(Req r) {
        if (!upTokens.containsKey(uploadToken(r))) {
            return qiniuJson(401, Json.obj("error", "bad token"));
        }
        String path = r.path;
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/")) {
            String ctx;
            ByteArrayOutputStream block;
            if (path.startsWith("/mkblk/")) {
                ctx = "ctx" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                block = new ByteArrayOutputStream();
            } else {
                String[] parts = path.split("/");
                ByteArrayOutputStream old = parts.length > 2 ? blocks.remove(parts[2]) : null;
                if (old == null) {
                    return qiniuJson(701, Json.obj("error", "invalid ctx"));
                }
                block = old;
                ctx = "ctx" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            }
            block.write(r.body, 0, r.body.length);
            blocks.put(ctx, block);
            return qiniuJson(200, Json.obj("ctx", Json.el(ctx), "checksum", "", "crc32", new com.google.gson.JsonPrimitive(crc32(r.body)),
                    "offset", new com.google.gson.JsonPrimitive(block.size()), "host", baseUrl));
        }
        String key = null;
        byte[] data;
        String type = "application/octet-stream";
        if (path.startsWith("/mkfile/")) {
            String[] parts = path.split("/");
            for (int i = 3; i + 1 < parts.length; i += 2) {
                if ("key".equals(parts[i])) {
                    key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
                } else if ("mimeType".equals(parts[i])) {
                    type = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
                }
            }
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx.trim());
                if (block == null) {
                    return qiniuJson(701, Json.obj("error", "invalid ctx"));
                }
                whole.write(block.toByteArray(), 0, block.size());
            }
            data = whole.toByteArray();
        } else {
            List<Req.FilePart> parts = r.files("file");
            if (parts.isEmpty()) {
                return qiniuJson(400, Json.obj("error", "file is required"));
            }
            data = parts.get(0).data;
            if (parts.get(0).contentType != null) {
                type = parts.get(0).contentType;
            }
            key = r.has("key") ? r.p("key") : null;
        }
        String hash = md5(new String(data, StandardCharsets.ISO_8859_1));
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        files.put(key, new StoredFile(type, data));
        return qiniuJson(200, Json.obj("key", key, "hash", hash));
    }

    // ------------------------------------------------------------------ HTTP

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
                }
            }
            byte[] body = Req.readAll(ex.getRequestBody());
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), headers, body);
            resp = dispatch(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, Json.fail("服务器错误: " + e));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().add("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(resp.body);
        out.close();
    }

    private static Resp json(int status, JsonElement body) {
        return new Resp(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Resp html(String body) {
        return new Resp(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    Resp dispatch(Req r) throws Exception {
        String path = r.path == null ? "/" : r.path;
        if (path.startsWith("/uploads/")) {
            StoredFile f;
            synchronized (this) {
                f = files.get(path.substring(9));
            }
            return f == null ? json(404, Json.fail("文件不存在")) : new Resp(200, f.type, f.data);
        }
        if (path.startsWith("/img/")) {
            return news.picture(path.substring(5));
        }
        if (path.startsWith("/download/")) {
            synchronized (this) {
                return news.download();
            }
        }
        if (path.startsWith("/debug/")) {
            return json(200, debug(path.substring(7), r));
        }
        if (path.startsWith("/mkblk/") || path.startsWith("/bput/") || path.startsWith("/mkfile/")
                || (!r.has("c") && r.has("token") && !r.files("file").isEmpty())) {
            return qiniu(r);
        }
        if (!r.has("c") && path.length() > 1) {
            // The Qiniu download host: an upload is fetched by its key at the root.
            StoredFile f;
            synchronized (this) {
                f = files.get(path.substring(1));
            }
            if (f != null) {
                return new Resp(200, f.type, f.data);
            }
        }
        if (!r.has("c") || !r.params.containsKey("a")) {
            String page;
            synchronized (this) {
                page = news.page(path);
            }
            return page == null ? json(404, Json.fail("没有这个地址: " + path)) : html(page);
        }
        String key = r.p("c").toLowerCase(Locale.ROOT) + "/" + r.p("a").toLowerCase(Locale.ROOT);
        Handler h = routes.get(key);
        if (h == null) {
            return json(404, Json.fail("没有这个接口: c=" + r.p("c") + "&a=" + r.p("a")));
        }
        Object out;
        synchronized (this) {
            out = h.handle(r);
        }
        if (out instanceof Resp) {
            return (Resp) out;
        }
        if (out instanceof String) {
            return html((String) out);
        }
        return json(200, (JsonElement) out);
    }

    /** GET /debug/sms?phone=, /debug/captcha?deviceid=, /debug/version?version=&forceupdate= */
    private JsonObject debug(String what, Req r) {
        if ("sms".equals(what)) {
            String code = lastSmsCode(r.p("phone"));
            return code == null ? Json.fail("没有发给该号码的验证码") : Json.ok("ok", "phone", r.p("phone"), "smscode", code);
        }
        if ("captcha".equals(what)) {
            String code = lastCaptcha(r.p("deviceid"));
            return code == null ? Json.fail("没有该设备的验证码") : Json.ok("ok", "deviceid", r.p("deviceid"), "captcha", code);
        }
        if ("version".equals(what)) {
            setVersion(r.p("version"), r.has("forceupdate") ? r.p("forceupdate") : "2");
            return Json.ok("ok", "version", r.p("version"));
        }
        return Json.fail("没有这个调试地址");
    }

    // ------------------------------------------------------------------ seed

    /**
     * seed.json: from the system property "wknews.server.seed" when set, else beside this class
     * in the source tree (stubs/server/seed.json, looked up from the working directory and its
     * parents), else on the class path as /server/seed.json.
     */
    private static JsonObject loadSeed() {
        try {
            String prop = System.getProperty("wknews.server.seed");
            if (prop != null && !prop.isEmpty()) {
                return parse(new FileInputStream(prop));
            }
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null) {
                for (String rel : new String[]{"stubs/server/seed.json", "main/stubs/server/seed.json"}) {
                    File f = new File(dir, rel);
                    if (f.isFile()) {
                        return parse(new FileInputStream(f));
                    }
                }
                dir = dir.getParentFile();
            }
            InputStream in = NewsServer.class.getResourceAsStream("/server/seed.json");
            if (in != null) {
                return parse(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        throw new IllegalStateException("seed.json not found (stubs/server/seed.json)");
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
