// Stand-in for the company's backend (accounts, documents, OCR, OSS, editor host): a local replacement for
// tests and local runs, on 127.0.0.1 only; it cannot be the real one.
// This file: start-up, routing, the three query forms (plain, e= cipher, y=&p=1 object), the auth check, the
// envelope, the OSS-style object store (PUT with V1 signature check, GET/HEAD with Range) and the editor page.
// Real work throughout: tesseract OCR, POI documents, and /task/crop_enhance answers the picture enhanced by a real
// contrast stretch (auto-level) as Base64 JPEG (see Ocr).
// Run: java -cp <test class path> standin.BackendServer --port N --data DIR
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    static final String APP_ID = "txtextract", BUCKET = "txtextract", SIGN_SECRET = "YOUR_SIGN_SECRET";
    /** The stand-in's own OSS access key pair (no real account behind it). */
    static final String OSS_AK = "STANDIN0OSS0AK", OSS_SK = "standin-oss-secret-0f3a9c";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Store store;
    final String base;
    final Object lock = new Object();
    final Api api;

    BackendServer(Store store, String base) {
        this.store = store;
        this.base = base;
        this.api = new Api(this);
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        String data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) data = args[i + 1];
        }
        if (data == null) {
            System.err.println("usage: standin.BackendServer --port N --data DIR");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer s = new BackendServer(new Store(Path.of(data)), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        s.api.resume();
        System.out.println("BACKEND READY " + s.base);
        System.out.flush();
    }

    /** The public URL of an object: osscfg domain + key. */
    String url(String key) {
        return base + BUCKET + "/" + key;
    }

    /** The object key of a URL on this store (or of a bare key); null for a URL of another place. */
    static String keyOf(String url) {
        if (url == null || url.isEmpty()) return null;
        int s = url.indexOf("://");
        if (s < 0) return url.startsWith("/") ? url.substring(1) : url;
        int slash = url.indexOf('/', s + 3);
        if (slash < 0) return null;
        String path = url.substring(slash).replaceAll("[?#].*$", "");
        path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
        return path.startsWith("/" + BUCKET + "/") ? path.substring(BUCKET.length() + 2) : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int s = path.indexOf('/', 1);
            String first = s < 0 ? path.substring(1) : path.substring(1, s), rest = s < 0 ? "/" : path.substring(s);
            if (path.startsWith("/assets/office_editor/")) editorPage(ex, path);
            else if (path.startsWith("/editor/")) api(ex, path);
            else if (first.equals("svc3_" + APP_ID)
                    || (first.equals(APP_ID) && ex.getRequestMethod().equals("GET") && api.routes.containsKey(rest))) api(ex, rest);
            else if (first.equals(BUCKET) && s > 0) oss(ex, path.substring(s + 1));
            else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    // ---- API: query forms, auth, envelope ----

    private void api(HttpExchange ex, String route) throws IOException {
        int code = 200;
        String msg = "ok";
        Object data = null;
        try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            Api.Handler h = api.routes.get(route);
            if (h == null) throw new Api.ApiErr(404, "no such path " + route);
            Api.Req r;
            synchronized (lock) {
                r = new Api.Req(p, auth(route, p));
                if (!Api.SLOW.contains(route)) data = h.handle(r);
            }
            if (Api.SLOW.contains(route)) data = h.handle(r);
        } catch (Api.ApiErr e) {
            code = e.code;
            msg = e.getMessage();
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            code = 409;
            msg = "bad parameter: " + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 50001;
            msg = String.valueOf(e);
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", GSON.toJsonTree(data));
        System.out.println(ex.getRequestMethod() + " " + route + " -> " + code + (code == 200 ? "" : " " + msg));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    /** Plain query, then the cipher form (e=) and the large-params form (y=<object URL or key>&p=1). */
    private Map<String, String> params(String raw) throws Exception {
        Map<String, String> p = plain(raw);
        if (p.containsKey("e")) merge(p, JsonParser.parseString(decrypt(p.remove("e"))).getAsJsonObject());
        if ("1".equals(p.get("p")) && p.containsKey("y")) {
            byte[] b = store.get(keyOf(p.get("y")));
            if (b == null) throw new Api.ApiErr(404, "params object not found");
            merge(p, JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        return p;
    }

    private static Map<String, String> plain(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void merge(Map<String, String> p, JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    /** x = md5(uid_token_t_secret), uid 0 and token "1008614" without u; answers the user of u (or null). */
    private JsonObject auth(String route, Map<String, String> p) {
        String u = p.getOrDefault("u", ""), uid = "0", token = "1008614";
        JsonObject user = null;
        if (!u.isEmpty() && !u.equals("0")) {
            user = api.user(Integer.parseInt(u));
            if (user == null) throw new Api.ApiErr(403, "unknown user");
            uid = u;
            token = user.get("token").getAsString();
        }
        if (!md5(uid + "_" + token + "_" + p.getOrDefault("t", "") + "_" + SIGN_SECRET).equalsIgnoreCase(p.getOrDefault("x", "")))
            throw new Api.ApiErr(403, "auth failed");
        if (user == null && !Api.OPEN.contains(route)) throw new Api.ApiErr(403, "login required");
        return user;
    }

    /** HelperFunc.decrypt: Base64, AES/CBC/PKCS5Padding, key and IV the UTF-8 bytes of two fixed strings. */
    static String decrypt(String b64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("txtextract_e2e_k".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("txtextract_e2e_v".getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        return hex(digest("MD5", s.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] digest(String alg, byte[] b) {
        try {
            return MessageDigest.getInstance(alg).digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static byte[] hmac(String alg, String key, String data) {
        try {
            Mac m = Mac.getInstance(alg);
            m.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), alg));
            return m.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What /oss/sign answers and the SDK sends as Authorization. */
    static String ossSignature(String stringToSign) {
        return "OSS " + OSS_AK + ":" + Base64.getEncoder().encodeToString(hmac("HmacSHA1", OSS_SK, stringToSign));
    }

    // ---- OSS: PUT|GET|HEAD /<bucket>/<key> ----

    private void oss(HttpExchange ex, String key) throws IOException {
        String m = ex.getRequestMethod();
        Headers in = ex.getRequestHeaders(), out = ex.getResponseHeaders();
        Path f = store.object(key);
        out.set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        if (f == null) {
            ossError(ex, 400, "InvalidObjectName", "The specified object name is not valid.");
        } else if (m.equals("PUT")) {
            String auth = in.getFirst("Authorization");
            if (auth == null) {
                ossError(ex, 403, "AccessDenied", "Missing Authorization header.");
                return;
            }
            // V1 string-to-sign: VERB, Content-MD5, Content-Type, Date, x-oss-* headers sorted, /bucket/key
            StringBuilder sts = new StringBuilder(m).append('\n');
            for (String h : new String[]{"Content-MD5", "Content-Type", "Date"})
                sts.append(in.getFirst(h) == null ? "" : in.getFirst(h).trim()).append('\n');
            TreeMap<String, String> oss = new TreeMap<>();
            in.forEach((k, v) -> {
                if (k.toLowerCase().startsWith("x-oss-")) oss.put(k.toLowerCase(), v.get(0).trim());
            });
            oss.forEach((k, v) -> sts.append(k).append(':').append(v).append('\n'));
            sts.append('/').append(BUCKET).append('/').append(key);
            // Only the Authorization value is checked here. The Date header goes into the string
            // to sign, but its age is never compared with the clock, unlike OSS, which answers
            // RequestTimeTooSkewed when the time is more than fifteen minutes off. A Content-MD5
            // header is also never compared with the body, unlike OSS, which answers InvalidDigest
            // on a mismatch.
            if (!auth.equals(ossSignature(sts.toString()))) {
                ossError(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            store.put(key, body);
            out.set("ETag", "\"" + hex(digest("MD5", body)).toUpperCase() + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (!m.equals("GET") && !m.equals("HEAD")) {
            ossError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
        } else if (!Files.isRegularFile(f)) {
            ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
        } else {
            byte[] b = Files.readAllBytes(f);
            int from = 0, to = b.length - 1, status = 200;
            Matcher r = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(in.getFirst("Range")));
            if (r.matches() && b.length > 0 && !(r.group(1).isEmpty() && r.group(2).isEmpty())) {
                if (r.group(1).isEmpty()) from = Math.max(0, b.length - Integer.parseInt(r.group(2)));
                else {
                    from = Integer.parseInt(r.group(1));
                    if (!r.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(r.group(2)));
                }
                if (from > to) {
                    out.set("Content-Range", "bytes */" + b.length);
                    ossError(ex, 416, "InvalidRange", "The requested range cannot be satisfied.");
                    return;
                }
                status = 206;
                out.set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
            }
            String type = key.endsWith(".json") ? "application/json" : URLConnection.guessContentTypeFromName(key);
            out.set("Content-Type", type == null ? "application/octet-stream" : type);
            out.set("Accept-Ranges", "bytes");
            out.set("ETag", "\"" + hex(digest("MD5", b)).toUpperCase() + "\"");
            int len = to - from + 1;
            if (m.equals("HEAD")) {
                out.set("x-oss-storage-class", "Standard");
                out.set("Content-Length", String.valueOf(len));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, len == 0 ? -1 : len);
                ex.getResponseBody().write(b, from, len);
            }
        }
    }

    private static void ossError(HttpExchange ex, int status, String code, String msg) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + msg
                + "</Message>\n  <RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- editor host: the page that shows a document's content ----

    private void editorPage(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = plain(ex.getRequestURI().getRawQuery());
        String url = p.getOrDefault("url", ""), key = keyOf(url);
        byte[] b = path.equals("/assets/office_editor/editor_inapp.html") && key != null ? store.get(key) : null;
        if (b == null) {
            send(ex, 404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>Document not found</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = key.substring(key.lastIndexOf('/') + 1), title = Ocr.esc(p.getOrDefault("title", name));
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body>\n<h1>"
                + title + "</h1>\n" + Ocr.html(b, name, url) + "</body></html>\n";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }
}
