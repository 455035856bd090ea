/*
 * Stand-in for the app's backend (the server UrlUtil points at): the signed JSON API every
 * screen calls, the image upload and download, the H5 pages and the update APK. It answers on
 * in-memory state seeded from stubs/server/data/seed.json; pages come from stubs/server/pages/.
 * Paths are relative to the project root, the working directory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {

    static final String SIGN_KEY = "crowdsource";
    static final String SEED = "stubs/server/data/seed.json";
    static final String PAGES = "stubs/server/pages";

    final Gson gson = new Gson();
    private final State state = new State();
    private final Actions actions = new Actions(this, state);
    private HttpServer http;
    private int port;

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and serves the seeded state. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.reset();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        s.port = s.http.getAddress().getPort();
        return s;
    }

    /** Back to the seed: every courier, order, record, SMS and file as at start-up. */
    public void reset() {
        synchronized (state) {
            try {
                state.load(file(SEED));
                generateFiles();
            } catch (Exception e) {
                throw new IllegalStateException("cannot load " + SEED, e);
            }
        }
    }

    public State state() {
        return state;
    }

    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** A photo for each seeded image name, and the update APK. */
    private void generateFiles() throws IOException {
        for (State.Courier c : state.couriers.values()) image(c.head_image, new Color(90, 140, 200));
        for (State.Order o : state.orders.values()) image(o.pickup_image, new Color(230, 150, 60));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.belralio.crowdsource\" android:versionName=\""
                    + state.seed.version.get("app_version") + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
        }
        state.files.put(state.seed.version.get("apk"), out.toByteArray());
    }

    private void image(String name, Color color) throws IOException {
        if (name == null || name.isEmpty() || name.startsWith("http")) return;
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillRect(40, 30, 80, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        state.files.put(name, out.toByteArray());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api")) {
                reply(ex, 200, "application/json", api(readAll(ex.getRequestBody())));
            } else if (path.equals("/upload")) {
                reply(ex, 200, "application/json", upload(ex));
            } else if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (state) {
                    data = state.files.get(path.substring(7));
                }
                if (data == null) {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 200, contentType(path), data);
                }
            } else if (path.startsWith("/h5/")) {
                File page = file(PAGES + "/" + path.substring(4).replaceAll("[^A-Za-z0-9_]", "") + ".html");
                byte[] html = page.isFile() ? Files.readAllBytes(page.toPath())
                        : "<html><head><title>页面不存在</title></head><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8);
                reply(ex, page.isFile() ? 200 : 404, "text/html", html);
            } else {
                reply(ex, 404, "text/plain", "backend stand-in: /api /upload /files/<name> /h5/<key>".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The signed request {action, data, timestamp, sign} in, the CSModel envelope out. */
    private byte[] api(byte[] body) {
        JsonObject reply;
        String action = "";
        try {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            action = Actions.str(req, "action");
            String data = Actions.str(req, "data");
            String timestamp = Actions.str(req, "timestamp");
            if (!md5(action + data + timestamp + SIGN_KEY).equals(Actions.str(req, "sign"))) {
                reply = envelope(20001, "签名错误", null, null);
            } else {
                JsonObject d = data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
                synchronized (state) {
                    try {
                        JsonObject result = actions.call(action, d);
                        reply = envelope(10000, "成功", result, actions.me);
                    } catch (Actions.Fail f) {
                        reply = envelope(f.code, f.getMessage(), null, actions.me);
                    }
                }
            }
        } catch (RuntimeException e) {
            reply = envelope(20000, "参数错误", null, null);
        }
        System.out.println("[api] " + action + " -> " + reply.get("errcode") + " " + Actions.str(reply, "message"));
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private JsonObject envelope(int code, String message, JsonObject data, State.Courier me) {
        JsonObject r = new JsonObject();
        r.addProperty("success", code == 10000);
        r.addProperty("errcode", code);
        r.addProperty("message", message);
        r.add("data", data == null ? new JsonObject() : data);
        JsonObject access = new JsonObject();
        access.addProperty("is_confirm", me == null ? 0 : me.is_confirm);
        access.addProperty("is_withdraw", me == null ? 0 : me.is_withdraw);
        access.addProperty("is_login", me == null ? 0 : 1);
        r.add("access", access);
        return r;
    }

    /** Multipart auth / action / userfile: keeps the file and answers its image_url. */
    private byte[] upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        int b = type.indexOf("boundary=");
        if (b >= 0) multipart(body, ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1), parts, names);
        byte[] file = parts.get("userfile");
        JsonObject reply;
        if (file == null || file.length == 0) {
            reply = envelope(20010, "请选择要上传的图片", null, null);
        } else {
            synchronized (state) {
                String original = names.containsKey("userfile") ? names.get("userfile") : "";
                String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
                String name = "img" + state.newId() + ext.replaceAll("[^a-z0-9.]", "");
                state.files.put(name, file);
                State.Upload u = new State.Upload();
                u.action = parts.containsKey("action") ? new String(parts.get("action"), StandardCharsets.UTF_8) : "";
                u.name = name;
                u.size = file.length;
                u.content_type = contentType(name);
                state.uploads.add(u);
                reply = envelope(10000, "上传成功", Actions.obj("image_url", baseUrl() + "files/" + name), null);
            }
        }
        System.out.println("[upload] " + reply.get("errcode") + " " + reply.get("data"));
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void multipart(byte[] body, byte[] boundary, Map<String, byte[]> parts, Map<String, String> names) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = headers.replaceAll("(?s).*[^e]name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) names.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            int end = next - 2; // the CRLF before the boundary
            byte[] value = new byte[Math.max(0, end - headerEnd - 4)];
            System.arraycopy(body, headerEnd + 4, value, 0, value.length);
            parts.put(name, value);
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text") || type.endsWith("json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A project path, from the working directory or the nearest parent that has it. */
    private static File file(String path) {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            if (new File(dir, path).exists()) return new File(dir, path);
        }
        return new File(path);
    }
}
