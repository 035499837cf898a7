// Stand-in for the app's backend: answers the app's endpoints from an in-memory store seeded from backend-data.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendServer {
    private final HttpServer http;
    private final JSONObject store;

    private BackendServer(HttpServer http, JSONObject store) {
        this.http = http;
        this.store = store;
    }

    public static BackendServer start(int port) throws IOException {
        File data = new File(System.getProperty("basedir", "."), "stubs/server/backend/backend-data.json");
        BackendServer server = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0),
                JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public JSONObject store() {
        return store;
    }

    public JSONObject config() {
        return store.getJSONObject("config");
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            Object out;
            if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else if (path.startsWith("/audio/")) {
                out = wav();
                type = "audio/wav";
            } else {
                synchronized (store) {
                    out = route(path, params(ex), "http://" + ex.getRequestHeaders().getFirst("Host"));
                }
                if (out == null) {
                    code = 404;
                    out = fail("no such resource: " + path);
                } else if (out instanceof String) {
                    type = "text/html; charset=utf-8";
                }
            }
            body = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            body = JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object route(String path, Map<String, String> q, String base) throws Exception {
        boolean tenant = store.getString("tenantid").equals(q.get("tenantid"));
        switch (path) {
            case "/api/app/config":
                return tenant ? ok(abs(config(), base)) : fail("unknown tenant");
            case "/api/app/otherconfig": {
                if (!tenant) {
                    return fail("unknown tenant");
                }
                JSONObject data = (JSONObject) abs(store.getJSONObject("other_config"), base);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5Part(store.getString("tenantid")), "AES"),
                        new IvParameterSpec(md5Part(store.getString("request_key"))));
                for (Map.Entry<String, Object> secret : store.getJSONObject("secrets").entrySet()) {
                    byte[] plain = String.valueOf(secret.getValue()).getBytes(StandardCharsets.UTF_8);
                    data.put(secret.getKey(), Base64.getEncoder().encodeToString(aes.doFinal(plain)));
                }
                return ok(data);
            }
            case "/api/app/startad": {
                JSONArray ads = store.getJSONArray("start_ads");
                return !tenant ? fail("unknown tenant") : ads.isEmpty() ? fail("no start ad") : ok(abs(ads.get(0), base));
            }
            case "/api/ssp/ad":
                return new JSONObject().fluentPut("adResults", abs(where("ssp_ads", o -> Objects.equals(o.getString("position_id"), q.get("position_id"))
                        && Objects.equals(o.getString("ssp_id"), q.get("ssp_id"))), base));
            case "/api/navigate/children":
                return ok(new JSONObject().fluentPut("meta", where("catalogs", o -> Objects.equals(o.getString("parent"), q.get("navigate_id")))));
            case "/api/user/login": {
                JSONArray users = where("users", o -> Objects.equals(o.getString("username"), q.get("username")) && Objects.equals(o.getString("password"), q.get("password")));
                return users.isEmpty() ? fail("wrong user name or password") : ok(new JSONObject().fluentPut("meta", abs(users.get(0), base)));
            }
            case "/api/search":
                String keyword = q.getOrDefault("keyword", "").toLowerCase();
                return ok(new JSONObject().fluentPut("meta", abs(where("articles", o -> !keyword.isEmpty() && String.valueOf(o.getString("title")).toLowerCase().contains(keyword)), base)));
        }
        Object selfMedia = SelfMediaRoutes.route(this, path, q, base); if (selfMedia != null) return selfMedia;
        Object tipOffFeed = TipOffFeedRoutes.route(this, path, q, base); if (tipOffFeed != null) return tipOffFeed;
        if (path.startsWith("/api/special/")) return NavRoutes.route(this, path, q, base);
        if (path.startsWith("/page/")) {
            JSONArray pages = where("pages", o -> path.equals("/page/" + o.getString("id")));
            return pages.isEmpty() ? null : "<html><head><title>" + pages.getJSONObject(0).getString("title") + "</title></head><body><h1>"
                    + pages.getJSONObject(0).getString("title") + "</h1><p>" + pages.getJSONObject(0).getString("body") + "</p></body></html>";
        }
        Object live = LiveRoutes.route(this, path, q, base); if (live != null) return live;
        Object tipOffs = TipOffRoutes.route(this, path, q, base); if (tipOffs != null) return tipOffs;
        Object open = OpenRoutes.route(this, path, q, base); if (open != null) return open;
        return null;
    }

    JSONArray where(String list, Predicate<JSONObject> test) {
        JSONArray found = new JSONArray();
        for (Object item : store.getJSONArray(list)) {
            if (test.test((JSONObject) item)) {
                found.add(item);
            }
        }
        return found;
    }

    static JSONObject ok(Object data) {
        return new JSONObject(true).fluentPut("state", true).fluentPut("data", data);
    }

    static JSONObject fail(String message) {
        return new JSONObject(true).fluentPut("state", false).fluentPut("message", message);
    }

    @SuppressWarnings("unchecked")
    static Object abs(Object value, String base) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            return base + value;
        }
        if (value instanceof Map) {
            JSONObject copy = new JSONObject(true);
            ((Map<String, Object>) value).forEach((k, v) -> copy.put(k, abs(v, base)));
            return copy;
        }
        if (value instanceof List) {
            JSONArray copy = new JSONArray();
            ((List<Object>) value).forEach(v -> copy.add(abs(v, base)));
            return copy;
        }
        return value;
    }

    private static byte[] md5Part(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.substring(8, 24).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] raw = ex.getRequestBody().readAllBytes();
        String form = type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        if (type.startsWith("multipart/")) {
            params.put("multipart", type + "\n" + new String(raw, StandardCharsets.ISO_8859_1));
        }
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] png(String path) throws IOException {
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(path);
        boolean sized = size.find();
        int w = sized ? Math.min(Integer.parseInt(size.group(1)), 2400) : 360;
        int h = sized ? Math.min(Integer.parseInt(size.group(2)), 2400) : 640;
        int rgb = path.hashCode() & 0x7F7F7F | 0x404040;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xFFFFFF - rgb));
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] wav() {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        while (b.hasRemaining()) {
            b.put((byte) 128);
        }
        return b.array();
    }
}
