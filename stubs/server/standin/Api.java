// Stand-in for the company's backend (accounts, documents, OCR, OSS, editor host): a local replacement for
// tests and local runs; it cannot be the real one.
// This file: the backend's paths. Accounts and tokens, codes "sent" by printing them, user info whose
// VIP comes only from orders marked paid in orders.json (nothing here marks one paid), SKUs and unpaid orders,
// documents and folders per user, jobs run on a worker thread (tesseract, POI), feedback and reports.
// Job status: 0 queued, 1 running, 10 done; a job whose picture cannot be read or whose OCR fails is stored with
// status -1 and /job/get answers 408.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Sends each backend path to a handler. The constructor fills routes, and each Handler gets a Req
 * built from the merged parameters and the caller's user. A failure leaves as an ApiErr carrying a
 * numeric code. Handlers keep all state in the Store's named JSON lists: they read a whole list,
 * change it and save it back. A submitted job goes to a single worker thread, which holds srv.lock
 * only while it marks the job running and while it writes the outcome, and does the OCR in
 * between; resume puts unfinished jobs back on that worker. Orders are written unpaid, and info
 * works out VIP expiry from paid orders and each SKU's days.
 */
final class Api {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class ApiErr extends RuntimeException {
        final int code;

        ApiErr(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request's parameters (all query forms merged) and its user (null when anonymous). */
    static final class Req {
        final Map<String, String> p;
        final JsonObject user;

        Req(Map<String, String> p, JsonObject user) {
            this.p = p;
            this.user = user;
        }

        String s(String k) {
            return p.getOrDefault(k, "");
        }

        String req(String k) {
            String v = s(k);
            if (v.isBlank()) throw new ApiErr(409, "missing parameter " + k);
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int num(String k) {
            try {
                return Integer.parseInt(req(k).trim());
            } catch (NumberFormatException e) {
                throw new ApiErr(409, "bad parameter " + k);
            }
        }

        List<String> ids(String k) {
            List<String> l = new ArrayList<>();
            for (String s : req(k).replaceAll("[\\[\\]\" ]", "").split(",")) if (!s.isEmpty()) l.add(s);
            return l;
        }

        int uid() {
            return user == null ? 0 : id(user);
        }
    }

    static final Set<String> OPEN = Set.of("/app/config", "/user/visitor", "/user/sms_code", "/user/phone_login",
            "/user/email_code", "/user/email_login", "/user/wx_login", "/user/google_login", "/feedback");
    /** Paths whose work (OCR, image work) runs outside the state lock; they touch objects only. */
    static final Set<String> SLOW = Set.of("/task/exec", "/task/crop_enhance");
    /** id, title, list price, charged price, days owned. */
    static final Object[][] SKUS = {{345, "永久会员", 398, 198, 36500}, {344, "年会员", 198, 98, 365},
            {226, "月会员", 38, 18, 30}, {227, "年会员", 198, 98, 365}, {228, "永久会员", 398, 198, 36500}};
    static final String ALIPAY_APP_ID = "2099000000000001", WX_APP_ID = "wxstandin0000001", WX_MCH_ID = "1900000001",
            WX_KEY = "standinwxpaykey000000000000000001", YD_APP_KEY = "standin0yd0app", YD_SECRET = "standin-yd-secret-7c1e";

    final Map<String, Handler> routes = new HashMap<>();
    private final BackendServer srv;
    private final Store st;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final SecureRandom rnd = new SecureRandom();
    private final KeyPair alipayKey;

    Api(BackendServer srv) {
        this.srv = srv;
        this.st = srv.store;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            // A new RSA key pair is made on each start. Alipay checks the sign against the public
            // key registered for the app id, so the order strings signed with this key cannot pass
            // its check.
            alipayKey = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        accounts();
        payments();
        documents();
        jobs();
        others();
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String rand(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return BackendServer.hex(b);
    }

    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    // ---- accounts ----

    JsonObject user(int id) {
        for (JsonElement e : st.list("users")) if (id(e) == id) return e.getAsJsonObject();
        return null;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement e : st.list("users")) if (value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    private void update(int uid, Consumer<JsonObject> f) {
        JsonArray users = st.list("users");
        for (JsonElement e : users) if (id(e) == uid) f.accept(e.getAsJsonObject());
        st.save("users", users);
    }

    /** The account whose field holds value (made on first login), answered as user info plus token. */
    private JsonObject login(String field, String value, boolean visitor, String nickname) {
        JsonObject u = null;
        for (JsonElement e : st.list("users"))
            if (value.equals(str(e.getAsJsonObject(), field)) && (!visitor || e.getAsJsonObject().get("visitor").getAsInt() == 1))
                u = e.getAsJsonObject();
        if (u == null) {
            int id = st.nextId();
            u = json("id", id, "token", rand(16), "nickname", nickname == null ? "用户" + id : nickname, "headurl", "",
                    "phone", "", "email", "", "wxunionid", "", "google", "", "uuid", "", "visitor", visitor ? 1 : 0,
                    "createtime", now());
            u.addProperty(field, value);
            JsonArray users = st.list("users");
            users.add(u);
            st.save("users", users);
        }
        JsonObject o = info(u);
        o.addProperty("token", str(u, "token"));
        return o;
    }

    /** User info; VIP (memberinfo) only while an order of the user marked paid is in force. */
    private JsonObject info(JsonObject u) {
        JsonObject o = json("id", id(u), "nickname", str(u, "nickname"), "headurl", str(u, "headurl"), "phone", str(u, "phone"),
                "wxunionid", str(u, "wxunionid"), "visitor", u.get("visitor").getAsInt(), "olduser", 0, "isrich", 0, "rateus", 0,
                "createtime", u.get("createtime").getAsLong(), "region", 0, "visitor_bind_tip", u.get("visitor").getAsInt(),
                "editor", srv.base, "payleaveattention", false);
        long expire = 0;
        JsonObject sku = null;
        for (JsonElement e : st.list("orders")) {
            JsonObject ord = e.getAsJsonObject();
            if (!ord.has("paid") || !ord.get("paid").getAsBoolean() || ord.get("uid").getAsInt() != id(u)) continue;
            JsonObject s = sku(ord.get("skuid").getAsInt());
            long start = (ord.has("paidtime") ? ord.get("paidtime") : ord.get("ctime")).getAsLong();
            long end = Math.min(Integer.MAX_VALUE, start + s.get("ownday").getAsLong() * 86400);
            if (end > expire) {
                expire = end;
                sku = s;
            }
        }
        o.addProperty("vipexpiretime", expire);
        if (expire > now()) o.add("memberinfo", json("skuinfo", sku, "expiretime", expire));
        return o;
    }

    private void sendCode(String key, String label) {
        JsonObject codes = st.obj("codes");
        JsonObject c = codes.getAsJsonObject(key);
        if (c != null && now() - c.get("time").getAsLong() < 60) throw new ApiErr(506, "code asked again within 60 s");
        String code = String.format("%04d", rnd.nextInt(10000));
        codes.add(key, json("code", code, "time", now()));
        st.save("codes", codes);
        System.out.println(label + ": " + code);
        System.out.flush();
    }

    /** A code is good once, for 10 minutes. */
    private void checkCode(String key, String code) {
        JsonObject codes = st.obj("codes");
        JsonObject c = codes.getAsJsonObject(key);
        if (c == null || c.has("used") || !str(c, "code").equals(code.trim()) || now() - c.get("time").getAsLong() > 600)
            throw new ApiErr(505, "wrong or expired verification code");
        c.addProperty("used", true);
        st.save("codes", codes);
    }

    private void bindWx(int uid, String wx) {
        JsonObject other = find("wxunionid", wx);
        if (other != null && id(other) != uid) throw new ApiErr(602, "WeChat is bound to another account");
        update(uid, u -> {
            u.addProperty("wxunionid", wx);
            u.addProperty("visitor", 0);
        });
    }

    private void accounts() {
        on("/user/visitor", r -> login("uuid", r.req("d"), true, null));
        on("/user/sms_code", r -> {
            sendCode("phone:" + r.req("phone"), "SMS code for " + r.req("phone"));
            return "ok";
        });
        on("/user/phone_login", r -> {
            String phone = r.req("phone");
            checkCode("phone:" + phone, r.req("code"));
            return login("phone", phone, false, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        });
        on("/user/bind_phone", r -> {
            String phone = r.req("phone");
            JsonObject other = find("phone", phone);
            if (other != null && id(other) != r.uid()) throw new ApiErr(409, "phone already bound to another account");
            checkCode("phone:" + phone, r.req("code"));
            update(r.uid(), u -> {
                u.addProperty("phone", phone);
                u.addProperty("visitor", 0);
            });
            return true;
        });
        on("/user/email_code", r -> {
            String email = r.req("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new ApiErr(409, "bad e-mail address");
            sendCode("email:" + email, "E-mail code for " + email);
            return new JsonObject();
        });
        on("/user/email_login", r -> {
            String email = r.req("email");
            checkCode("email:" + email, r.req("code"));
            return login("email", email, false, email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@')));
        });
        // WeChat login codes are single-use, so the unionid stored here changes with every login.
        // Each WeChat login therefore makes a new account rather than finding the earlier one, and
        // /user/wx_bind stores a one-time code in the same way.
        on("/user/wx_login", r -> login("wxunionid", "wx_" + r.req("code"), false, "微信用户"));
        on("/user/wx_bind", r -> {
            bindWx(r.uid(), "wx_" + r.req("code"));
            return true;
        });
        // The ID token is used as the account key without being checked. Google issues a different
        // token on each sign-in, so the same Google account lands in a new account each time.
        on("/user/google_login", r -> login("google", r.req("idtoken"), false, "Google User"));
        on("/user/info", r -> info(r.user));
        on("/user/cancel", r -> {
            int uid = r.uid();
            JsonArray users = st.list("users"), jobs = st.list("jobs"), tags = st.list("tags");
            users.asList().removeIf(e -> id(e) == uid);
            for (JsonObject j : mine(jobs, uid)) {
                st.deleteTree(resultDir(id(j)));
                for (JsonElement t : j.getAsJsonArray("tasks")) {
                    JsonObject q = t.getAsJsonObject().getAsJsonObject("query_data");
                    List<String> urls = new ArrayList<>(List.of(str(q, "url"), str(t.getAsJsonObject(), "result_url")));
                    if (q != null && q.has("urls") && q.get("urls").isJsonArray()) for (JsonElement u : q.getAsJsonArray("urls")) urls.add(u.getAsString());
                    for (String u : urls) if (BackendServer.keyOf(u) != null && u.contains("://")) st.deleteTree(BackendServer.keyOf(u));
                }
            }
            jobs.asList().removeIf(e -> e.getAsJsonObject().get("uid").getAsInt() == uid);
            tags.asList().removeIf(e -> e.getAsJsonObject().get("uid").getAsInt() == uid);
            st.deleteTree(BUCKET_PREFIX + "temp_files/" + BackendServer.APP_ID + "/" + uid);
            st.save("users", users);
            st.save("jobs", jobs);
            st.save("tags", tags);
            return true;
        });
        on("/user/action", r -> record("user_action", r, "action", "status", "fileid"));
    }

    private Object record(String kind, Req r, String... keys) {
        JsonArray actions = st.list("actions");
        JsonObject a = json("kind", kind, "uid", r.uid(), "time", now());
        for (String k : keys) a.addProperty(k, r.s(k));
        actions.add(a);
        st.save("actions", actions);
        return new JsonObject();
    }

    // ---- SKUs and orders (stored unpaid) ----

    static JsonObject sku(int id) {
        for (Object[] s : SKUS)
            if ((int) s[0] == id) return json("id", s[0], "title", s[1], "price", s[2], "realprice", s[3], "ownday", s[4]);
        return null;
    }

    private JsonObject order(Req r, String method) {
        JsonObject sku = sku(r.num("skuid"));
        if (sku == null) throw new ApiErr(409, "unknown sku");
        float price = Float.parseFloat(r.req("price"));
        if (!(price > 0)) throw new ApiErr(409, "bad price");
        JsonObject o = json("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + rand(4),
                "uid", r.uid(), "skuid", id(sku), "title", str(sku, "title"), "price", price, "method", method,
                "variant", r.s("variant"), "ctime", now(), "paid", false);
        JsonArray orders = st.list("orders");
        orders.add(o);
        st.save("orders", orders);
        return o;
    }

    private void payments() {
        on("/sku/list", r -> {
            JsonArray a = new JsonArray();
            for (String id : r.ids("ids")) {
                JsonObject s = sku(Integer.parseInt(id));
                if (s != null) a.add(s);
            }
            return a;
        });
        on("/pay/alipay", r -> {
            JsonObject o = order(r, "alipay" + r.s("variant"));
            TreeMap<String, String> m = new TreeMap<>();
            m.put("app_id", ALIPAY_APP_ID);
            m.put("biz_content", json("out_trade_no", str(o, "out_trade_no"), "total_amount", String.format(Locale.ROOT, "%.2f", o.get("price").getAsFloat()),
                    "subject", str(o, "title"), "product_code", "QUICK_MSECURITY_PAY").toString());
            m.put("charset", "utf-8");
            m.put("method", "alipay.trade.app.pay");
            m.put("sign_type", "RSA2");
            m.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            m.put("version", "1.0");
            StringJoiner raw = new StringJoiner("&"), enc = new StringJoiner("&");
            m.forEach((k, v) -> {
                raw.add(k + "=" + v);
                enc.add(k + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8));
            });
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(alipayKey.getPrivate());
            sig.update(raw.toString().getBytes(StandardCharsets.UTF_8));
            return enc + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sig.sign()), StandardCharsets.UTF_8);
        });
        on("/pay/wxpay", r -> {
            if (!r.s("code").isEmpty()) bindWx(r.uid(), "wx_" + r.s("code"));
            JsonObject o = order(r, "wxpay");
            TreeMap<String, String> m = new TreeMap<>();
            m.put("appid", WX_APP_ID);
            m.put("partnerid", WX_MCH_ID);
            // WeChat Pay accepts only a prepayid that it issued for a real order. A random one
            // like this, signed with the fixed key, gives the WeChat client a payment request it
            // cannot complete.
            m.put("prepayid", "wx" + rand(14));
            m.put("package", "Sign=WXPay");
            m.put("noncestr", rand(16));
            m.put("timestamp", String.valueOf(now()));
            StringJoiner raw = new StringJoiner("&");
            m.forEach((k, v) -> raw.add(k + "=" + v));
            JsonObject a = new JsonObject();
            m.forEach(a::addProperty);
            a.addProperty("sign", BackendServer.md5(raw + "&key=" + WX_KEY).toUpperCase());
            a.addProperty("out_trade_no", str(o, "out_trade_no"));
            return a;
        });
        on("/pay/complete_report", r -> record("pay_complete", r, "price"));
    }

    // ---- documents and folders ----

    static final String BUCKET_PREFIX = BackendServer.APP_ID + "/";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINESE);

    private static List<JsonObject> mine(JsonArray a, int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) if (e.getAsJsonObject().get("uid").getAsInt() == uid) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject own(JsonArray a, int id, int uid) {
        for (JsonObject o : mine(a, uid)) if (id(o) == id) return o;
        throw new ApiErr(404, "not found: " + id);
    }

    /** a user's folder names are unique: another folder of that title is refused with 404 ("folder exists") */
    private static void free(JsonArray tags, int uid, String title, int id) {
        for (JsonObject t : mine(tags, uid))
            if (id(t) != id && str(t, "title").equals(title)) throw new ApiErr(404, "folder exists: " + title);
    }

    private static List<JsonObject> titled(List<JsonObject> l, String kw) {
        String k = kw.toLowerCase();
        l.removeIf(o -> !str(o, "title").toLowerCase().contains(k));
        return l;
    }

    private static Comparator<JsonObject> order(Req r) {
        return r.i("order", 0) == 1
                ? Comparator.comparing((JsonObject o) -> str(o, "title"), COLLATOR).thenComparingInt(Api::id)
                : Comparator.comparingLong((JsonObject o) -> -o.get("ctime").getAsLong()).thenComparingInt(o -> -id(o));
    }

    private static JsonArray page(List<JsonElement> items, Req r) {
        int size = r.i("psize", 20), index = Math.max(1, r.i("pindex", 1));
        if (size <= 0) size = 20;
        JsonArray a = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) a.add(items.get(i));
        return a;
    }

    /** A job as the app reads it (JobItemEntity). */
    private static JsonObject wire(JsonObject j) {
        JsonArray tasks = new JsonArray();
        for (JsonElement t : j.getAsJsonArray("tasks")) {
            JsonObject o = t.getAsJsonObject();
            tasks.add(json("id", id(o), "result_url", str(o, "result_url"), "query_data", o.get("query_data")));
        }
        return json("id", id(j), "jobtype", j.get("jobtype").getAsInt(), "title", str(j, "title"), "tag", str(j, "tag"),
                "isTag", false, "tagCnt", 0, "ctime", j.get("ctime").getAsLong(), "status", j.get("status").getAsInt(), "tasks", tasks);
    }

    private JsonObject folder(JsonObject t, JsonArray jobs) {
        String tag = String.valueOf(id(t));
        long n = jobs.asList().stream().filter(j -> str(j.getAsJsonObject(), "tag").equals(tag)).count();
        return json("id", id(t), "title", str(t, "title"), "isTag", true, "tagCnt", n, "ctime", t.get("ctime").getAsLong(), "tag", "0");
    }

    private JsonArray jobsOf(List<JsonObject> l, Req r) {
        l.sort(order(r));
        List<JsonElement> w = new ArrayList<>();
        for (JsonObject j : l) w.add(wire(j));
        return page(w, r);
    }

    private void documents() {
        on("/job/list", r -> {
            List<JsonObject> l = titled(mine(st.list("jobs"), r.uid()), r.s("title"));
            int type = r.i("jobtype", 0);
            if (type != 0) l.removeIf(j -> j.get("jobtype").getAsInt() != type);
            if (!r.s("tags").isEmpty()) {
                Set<String> tags = new HashSet<>(r.ids("tags"));
                l.removeIf(j -> !tags.contains(str(j, "tag")));
            }
            return jobsOf(l, r);
        });
        on("/job/tag_job_list", r -> {
            JsonArray jobs = st.list("jobs");
            List<JsonObject> folders = titled(mine(st.list("tags"), r.uid()), r.s("title"));
            List<JsonObject> root = titled(mine(jobs, r.uid()), r.s("title"));
            root.removeIf(j -> !str(j, "tag").equals("0"));
            folders.sort(order(r));
            root.sort(order(r));
            List<JsonElement> all = new ArrayList<>();
            for (JsonObject t : folders) all.add(folder(t, jobs));
            for (JsonObject j : root) all.add(wire(j));
            return page(all, r);
        });
        on("/job/rename", r -> {
            JsonArray jobs = st.list("jobs");
            own(jobs, r.num("id"), r.uid()).addProperty("title", r.req("title"));
            st.save("jobs", jobs);
            return true;
        });
        on("/job/delete", r -> {
            JsonArray jobs = st.list("jobs");
            Set<String> ids = new HashSet<>(r.ids("ids"));
            for (JsonObject j : mine(jobs, r.uid()))
                if (ids.contains(String.valueOf(id(j)))) {
                    jobs.remove(j);
                    st.deleteTree(resultDir(id(j)));
                }
            st.save("jobs", jobs);
            return true;
        });
        on("/job/move", r -> {
            JsonArray jobs = st.list("jobs");
            String tag = r.req("tag").trim();
            if (!tag.equals("0")) own(st.list("tags"), r.num("tag"), r.uid());
            Set<String> ids = new HashSet<>(r.ids("ids"));
            for (JsonObject j : mine(jobs, r.uid())) if (ids.contains(String.valueOf(id(j)))) j.addProperty("tag", tag);
            st.save("jobs", jobs);
            return true;
        });
        on("/job/content/get", r -> {
            JsonObject t = task(st.list("jobs"), r);
            return t.has("modified_content") ? json("modified_content", str(t, "modified_content")) : null;
        });
        on("/job/content/set", r -> {
            JsonArray jobs = st.list("jobs");
            task(jobs, r).addProperty("modified_content", r.s("content"));
            st.save("jobs", jobs);
            return true;
        });
        on("/tag/list", r -> {
            JsonArray jobs = st.list("jobs");
            List<JsonObject> l = mine(st.list("tags"), r.uid());
            l.sort(order(r));
            List<JsonElement> w = new ArrayList<>();
            for (JsonObject t : l) w.add(folder(t, jobs));
            return page(w, r);
        });
        on("/tag/jobs", r -> {
            String tag = r.req("tag").trim();
            List<JsonObject> l = mine(st.list("jobs"), r.uid());
            l.removeIf(j -> !str(j, "tag").equals(tag));
            return jobsOf(l, r);
        });
        on("/tag/create", r -> {
            JsonArray tags = st.list("tags");
            free(tags, r.uid(), r.req("title"), 0);
            int id = st.nextId();
            tags.add(json("id", id, "uid", r.uid(), "title", r.req("title"), "ctime", now()));
            st.save("tags", tags);
            return id;
        });
        on("/tag/rename", r -> {
            JsonArray tags = st.list("tags");
            free(tags, r.uid(), r.req("title"), r.num("id"));
            own(tags, r.num("id"), r.uid()).addProperty("title", r.req("title"));
            st.save("tags", tags);
            return true;
        });
        on("/tag/delete", r -> {
            JsonArray tags = st.list("tags"), jobs = st.list("jobs");
            Set<String> ids = new HashSet<>(r.ids("ids"));
            for (JsonObject t : mine(tags, r.uid())) if (ids.contains(String.valueOf(id(t)))) tags.remove(t);
            for (JsonObject j : mine(jobs, r.uid())) if (ids.contains(str(j, "tag"))) j.addProperty("tag", "0");
            st.save("tags", tags);
            st.save("jobs", jobs);
            return true;
        });
        on("/search", r -> {
            JsonArray jobs = st.list("jobs");
            String tag = r.s("tag").trim();
            JsonArray a = new JsonArray();
            List<JsonObject> folders = titled(mine(st.list("tags"), r.uid()), r.s("kw"));
            folders.sort(order(r));
            if (tag.isEmpty() || tag.equals("0")) for (JsonObject t : folders) a.add(folder(t, jobs));
            List<JsonObject> l = titled(mine(jobs, r.uid()), r.s("kw"));
            if (!tag.isEmpty() && !tag.equals("0")) l.removeIf(j -> !str(j, "tag").equals(tag));
            l.sort(order(r));
            for (JsonObject j : l) a.add(wire(j));
            return a;
        });
    }

    private static JsonObject task(JsonArray jobs, Req r) {
        int tid = r.num("tid");
        for (JsonObject j : mine(jobs, r.uid()))
            for (JsonElement t : j.getAsJsonArray("tasks")) if (id(t) == tid) return t.getAsJsonObject();
        throw new ApiErr(404, "no task " + tid);
    }

    // ---- jobs ----

    private static String resultDir(int jobId) {
        return BUCKET_PREFIX + "results/" + jobId;
    }

    /** A stored job: one task per element of params (type 33: one task holding all pictures in urls). */
    private JsonObject newJob(Req r) {
        int type = r.num("type");
        JsonElement params = JsonParser.parseString(r.req("params"));
        List<JsonObject> inputs = new ArrayList<>();
        if (params.isJsonArray()) for (JsonElement e : params.getAsJsonArray()) inputs.add(input(e));
        else inputs.add(input(params));
        if (inputs.isEmpty()) throw new ApiErr(409, "no task in params");
        JsonArray tasks = new JsonArray();
        for (JsonObject q : inputs) tasks.add(json("id", st.nextId(), "result_url", "", "query_data", q));
        return json("id", st.nextId(), "uid", r.uid(), "jobtype", type, "title", r.req("title"), "tag", "0",
                "ctime", now(), "status", 0, "tasks", tasks);
    }

    private static JsonObject input(JsonElement e) {
        return e.isJsonObject() ? e.getAsJsonObject() : json("url", e.getAsString());
    }

    private int store(JsonObject job) {
        JsonArray jobs = st.list("jobs");
        jobs.add(job);
        st.save("jobs", jobs);
        return id(job);
    }

    private void jobs() {
        on("/job/submit", r -> {
            JsonObject job = newJob(r);
            if (!r.s("results").isBlank()) {
                JsonArray res = JsonParser.parseString(r.s("results")).getAsJsonArray();
                if (res.isEmpty()) throw new ApiErr(409, "empty results");
                JsonArray tasks = job.getAsJsonArray("tasks");
                for (int i = 0; i < tasks.size(); i++)
                    tasks.get(i).getAsJsonObject().addProperty("result_url", res.get(Math.min(i, res.size() - 1)).getAsString());
                job.addProperty("status", 10);
                return store(job);
            }
            int id = store(job);
            worker.submit(() -> process(id));
            return id;
        });
        on("/job/save", r -> {
            JsonObject job = newJob(r);
            String result = r.req("result");
            for (JsonElement t : job.getAsJsonArray("tasks")) t.getAsJsonObject().addProperty("result_url", result);
            job.addProperty("status", 10);
            return store(job);
        });
        on("/job/get", r -> {
            JsonObject j = own(st.list("jobs"), r.num("id"), r.uid());
            if (j.get("status").getAsInt() == -1) throw new ApiErr(408, "job failed: " + str(j, "error"));
            return wire(j);
        });
    }

    /** Jobs left queued or running by an earlier run go back on the worker. */
    void resume() {
        synchronized (srv.lock) {
            for (JsonElement e : st.list("jobs")) {
                int status = e.getAsJsonObject().get("status").getAsInt(), id = id(e);
                if (status == 0 || status == 1) worker.submit(() -> process(id));
            }
        }
    }

    private void process(int id) {
        JsonObject job = null;
        synchronized (srv.lock) {
            JsonArray jobs = st.list("jobs");
            for (JsonElement e : jobs) if (id(e) == id) job = e.getAsJsonObject();
            if (job == null || job.get("status").getAsInt() == 10 || job.get("status").getAsInt() == -1) return;
            job.addProperty("status", 1);
            st.save("jobs", jobs);
        }
        String error = null;
        List<String> urls = new ArrayList<>();
        try {
            for (JsonElement t : job.getAsJsonArray("tasks")) urls.add(run(id, job.get("jobtype").getAsInt(), t.getAsJsonObject()));
        } catch (Exception e) {
            error = e.getMessage() == null ? e.toString() : e.getMessage();
        }
        synchronized (srv.lock) {
            JsonArray jobs = st.list("jobs");
            JsonObject j = null;
            for (JsonElement e : jobs) if (id(e) == id) j = e.getAsJsonObject();
            if (j == null) {
                st.deleteTree(resultDir(id));
                return;
            }
            if (error == null) {
                JsonArray tasks = j.getAsJsonArray("tasks");
                for (int i = 0; i < tasks.size(); i++) tasks.get(i).getAsJsonObject().addProperty("result_url", urls.get(i));
                j.addProperty("status", 10);
            } else {
                j.addProperty("status", -1);
                j.addProperty("error", error);
            }
            st.save("jobs", jobs);
        }
        System.out.println("job " + id + (error == null ? " done" : " failed: " + error));
    }

    /** Does one task's work and answers its result URL. */
    private String run(int jobId, int type, JsonObject task) throws Exception {
        JsonObject q = task.getAsJsonObject("query_data");
        String key = resultDir(jobId) + "/" + id(task);
        byte[] out;
        switch (type) {
            case 51, 41, 4, 5 -> {
                out = BackendServer.GSON.toJson(Ocr.textResult(type, Ocr.words(picture(str(q, "url"))))).getBytes(StandardCharsets.UTF_8);
                key += ".json";
            }
            case 33, 2, 3 -> {
                List<List<Ocr.Word>> pages = new ArrayList<>();
                if (type == 33) for (JsonElement u : q.getAsJsonArray("urls")) pages.add(Ocr.words(picture(u.getAsString())));
                else pages.add(Ocr.words(picture(str(q, "url"))));
                boolean xlsx = type == 3 || (type == 33 && str(q, "type").equals("xlsx"));
                out = xlsx ? Ocr.xlsx(pages) : Ocr.docx(pages);
                key += xlsx ? ".xlsx" : ".docx";
            }
            default -> throw new IOException("job type " + type + " is not processed here");
        }
        st.put(key, out);
        return srv.url(key);
    }

    private BufferedImage picture(String url) throws IOException {
        byte[] b = st.get(BackendServer.keyOf(url));
        if (b == null) throw new IOException("picture not found: " + url);
        return Ocr.image(b);
    }

    // ---- config, conversions, signing, feedback, editor upload ----

    private void others() {
        on("/app/config", r -> json("production", 1,
                "new_version", json("version", "1.0", "build", 1, "url", "", "desc", "", "force", 0),
                "osscfg", json("bucket", BackendServer.BUCKET, "endpoint", srv.base.substring(0, srv.base.length() - 1),
                        "domain", srv.base + BackendServer.BUCKET + "/", "assetDomain", srv.base, "keyPrefix", BUCKET_PREFIX.replace("/", ""),
                        "maxSize", 100014000),
                "officecfg", List.of(json("normal", 20 << 20, "max", 100 << 20), json("normal", 10 << 20, "max", 100 << 20),
                        json("normal", 10 << 20, "max", 100 << 20))));
        on("/app/cfg", r -> r.s("key").equals("s1") ? 1 : 0);
        on("/task/exec", r -> {
            JsonObject p = JsonParser.parseString(r.req("params")).getAsJsonObject();
            String name = r.req("name");
            switch (name) {
                case "oo_doc2pdf" -> {
                    if (!str(p, "to").equals("docx")) throw new ApiErr(409, "oo_doc2pdf makes docx only here");
                    byte[] txt = st.get(BackendServer.keyOf(str(p, "url")));
                    if (txt == null) throw new ApiErr(404, "file not found");
                    return json("result", putResult(Ocr.docxOfLines(List.of(Arrays.asList(new String(txt, StandardCharsets.UTF_8).split("\r?\n")))), "docx"));
                }
                case "yd_ocr" -> {
                    return json("result", json("Result", Ocr.textResult(51, Ocr.words(picture(str(p, "url"))))).toString());
                }
                case "img2doc" -> {
                    if (!str(p, "type").equals("docx")) throw new ApiErr(409, "img2doc makes docx only here");
                    List<List<Ocr.Word>> pages = new ArrayList<>();
                    for (JsonElement u : p.getAsJsonArray("urls")) pages.add(Ocr.words(picture(u.getAsString())));
                    return json("result", putResult(Ocr.docx(pages), "docx"));
                }
                default -> throw new ApiErr(409, name + " is not available here");
            }
        });
        on("/task/crop_enhance", r -> {
            byte[] b = st.get(BackendServer.keyOf(r.req("url")));
            if (b == null) throw new ApiErr(404, "picture not found");
            try {
                return Ocr.enhance(Ocr.image(b));
            } catch (IOException e) {
                throw new ApiErr(409, e.getMessage());
            }
        });
        on("/oss/sign", r -> json("signature", BackendServer.ossSignature(r.req("content"))));
        on("/yd/sign", r -> {
            String salt = rand(16), time = String.valueOf(now());
            String sign = BackendServer.hex(BackendServer.digest("SHA-256",
                    (YD_APP_KEY + r.s("input") + salt + time + YD_SECRET).getBytes(StandardCharsets.UTF_8)));
            return json("appKey", YD_APP_KEY, "salt", salt, "curtime", time, "signType", "v3", "sign", sign);
        });
        on("/feedback", r -> {
            JsonArray a = st.list("feedback");
            a.add(json("uid", r.uid(), "content", r.req("content"), "contact", r.s("contact"), "time", now()));
            st.save("feedback", a);
            return true;
        });
        on("/editor/inapp_upload", r -> {
            String url = r.req("fileurl"), key = BackendServer.keyOf(url);
            if (key == null || st.get(key) == null) throw new ApiErr(404, "file not found");
            return json("url", url, "title", key.substring(key.lastIndexOf('/') + 1));
        });
    }

    private String putResult(byte[] b, String ext) {
        String key = BUCKET_PREFIX + "results/exec/" + rand(8) + "." + ext;
        st.put(key, b);
        return srv.url(key);
    }
}
