// Stand-in for the shop's own back end (www.app-server.example, www.shop-service.example,
// www.backend.example, www.store.example, www.service.example, www.shop-updates.example,
// www.shop.example, gallery.example). It keeps everything in memory (ShopState: users, goods and
// periods seeded from goods.json, purchases and draws, carts, red packets, points, levels,
// receivers, shows, messages, pay orders) and answers each call from the request and that state,
// in the {status, data} envelope and field names the app's parsers read.
// Start: StandInServer.start() binds 127.0.0.1:80 (HTTP) and, when -Dstandin.keystore names a
// PKCS12 file (password "standin"), 127.0.0.1:443 (HTTPS), on daemon threads. A port already in
// use counts as "already running" (another Robolectric class loader started it). The hosts reach
// it through -Djdk.net.hosts.file; requests are routed by Host header and path. The static test
// hooks talk to the running server over HTTP (127.0.0.1/__standin/...), so they reach its state
// from any class loader. Seed data: -Dstandin.data, else stubs/standin/goods.json.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.ShopState.Coupon;
import standin.ShopState.Fail;
import standin.ShopState.Goods;
import standin.ShopState.Msg;
import standin.ShopState.Pay;
import standin.ShopState.Period;
import standin.ShopState.Receipt;
import standin.ShopState.Rec;
import standin.ShopState.Show;
import standin.ShopState.User;
import standin.ShopState.WinOrder;

public final class StandInServer {

    static final String APP = "www.app-server.example", SHOP = "www.shop-service.example", BACKEND = "www.backend.example",
            STORE = "www.store.example", SERVICE = "www.service.example", UPDATES = "www.shop-updates.example",
            WEB = "www.shop.example", GALLERY = "gallery.example", IMG = "http://gallery.example/";
    /** An 8x8 solid red PNG: every image (covers, avatars, icons, QR code, image code) is served as this. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mN44WOLFTEMLQkANqRcQVuS2/0AAAAASUVORK5CYII=");
    static final int PAGE = 10;

    private static boolean started;
    private static ShopState st;
    private static JSONObject seed;
    private static final List<Route> routes = new ArrayList<Route>();
    private static final Map<Long, JSONObject> regions = new java.util.LinkedHashMap<Long, JSONObject>();   // id -> {parent_id, name, full_name}
    private static final Map<String, String> schemes = new HashMap<String, String>();   // host + path -> scheme of its last request

    private StandInServer() {}

    // ================================================================ start and test hooks

    public static synchronized void start() {
        if (started) return;
        started = true;
        final Exception[] err = new Exception[1];
        Thread t = new Thread(new Runnable() {   // servers started from a daemon thread run daemon threads
            public void run() {
                try { bindAll(); } catch (Exception e) { err[0] = e; }
            }
        }, "standin-start");
        t.setDaemon(true);
        t.start();
        try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (err[0] != null) throw new IllegalStateException("stand-in server failed to start", err[0]);
    }

    private static void bindAll() throws Exception {
        String data = System.getProperty("standin.data", "stubs/standin/goods.json");
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(data)), "UTF-8"));
        st = new ShopState(seed);
        loadRegions(seed.optJSONArray("regions"), 0, "");
        registerRoutes();
        bind(80, null);
        String ks = System.getProperty("standin.keystore");
        if (ks != null && !ks.isEmpty()) bind(443, sslContext(ks));
    }

    private static void bind(int port, SSLContext ssl) throws Exception {
        InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
        HttpServer server;
        try {
            if (ssl == null) server = HttpServer.create(addr, 0);
            else { HttpsServer s = HttpsServer.create(addr, 0); s.setHttpsConfigurator(new HttpsConfigurator(ssl)); server = s; }
        } catch (BindException e) {
            try (java.net.Socket probe = new java.net.Socket()) { probe.connect(addr, 2000); }
            catch (Exception none) { throw new IllegalStateException("cannot bind " + addr, e); }
            return;   // already served, by this JVM's first class loader
        }
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-" + port); t.setDaemon(true); return t; }));
        server.start();
    }

    private static SSLContext sslContext(String path) throws Exception {
        char[] pw = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { ks.load(in, pw); }
        KeyManagerFactory kmf;
        SSLContext ctx;
        try { kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE"); ctx = SSLContext.getInstance("TLS", "SunJSSE"); }
        catch (Exception e) { kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()); ctx = SSLContext.getInstance("TLS"); }
        kmf.init(ks, pw);
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS tables list every named curve once, on first use; the Conscrypt provider that
        // Robolectric puts first can't describe the binary ones. Build them without it, then put it back.
        java.security.Provider[] providers = java.security.Security.getProviders();
        if (providers.length > 0 && "Conscrypt".equals(providers[0].getName())) {
            java.security.Security.removeProvider("Conscrypt");
            try { ctx.createSSLEngine(); }
            finally { java.security.Security.insertProviderAt(providers[0], 1); }
        }
        return ctx;
    }

    /** The last SMS code sent to this phone (register / changepwd / changephone), or null. */
    public static String lastCode(String phone) { return control("code?phone=" + enc(phone)); }

    /** The code shown in the last image captcha served for this phone, or null. */
    public static String lastImageCode(String phone) { return control("imagecode?phone=" + enc(phone)); }

    /** The last feedback text the back end got from this user id ("" for a guest), or null. */
    public static String lastFeedback(String userId) { return control("feedback?uid=" + enc(userId)); }

    /** The scheme ("http" or "https") of the last request to this host and path (e.g. "www.shop-service.example/api/v1/user/login"), or null. */
    public static String lastScheme(String hostPath) { return control("scheme?url=" + enc(hostPath)); }

    /** From now on the update query reports this version as the newest one. */
    public static void setLatestVersion(int code, String name) { control("version?code=" + code + "&name=" + enc(name)); }

    /**
     * The billing side reports a charge paid: payId, or with null the latest charge submitted and still
     * unpaid; with none open, the next charge submitted is paid at once. The amount goes to the balance,
     * then the purchase the charge was for is made. True when a charge was settled now.
     */
    public static boolean markPaid(String payId) { return "true".equals(control("paid?pay_id=" + enc(payId == null ? "" : payId))); }

    /** Back to the seed data, as a newly started back end: for a test that must not see an earlier one's users and sales. */
    public static void reset() { control("reset"); }

    private static String control(String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:80/__standin/" + query).openConnection(Proxy.NO_PROXY);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) { return new String(readAll(in), "UTF-8"); }
        } catch (Exception e) {
            return null;
        }
    }

    private static Object controlRequest(Req r) {
        String phone = r.p("phone");
        switch (r.path) {
            case "/__standin/reset": st = new ShopState(seed); return "ok";
            case "/__standin/code": return st.lastSent.get(phone);
            case "/__standin/imagecode": { ShopState.Code c = st.imageCodes.get(phone); return c == null ? null : c.code; }
            case "/__standin/feedback": { String last = null; for (String[] f : st.feedback) if (f[0].equals(r.p("uid", ""))) last = f[1]; return last; }
            case "/__standin/scheme": return schemes.get(r.p("url"));
            case "/__standin/version": st.latestVersionCode = r.i("code", 0); st.latestVersionName = r.p("name"); return "ok";
            case "/__standin/paid": {
                Pay pay = st.pays.get(r.p("pay_id"));
                if (r.p("pay_id", "").isEmpty()) for (Pay p : st.pays.values()) if (p.status == 1) pay = p;
                if (pay == null && r.p("pay_id", "").isEmpty()) { st.payNextCharge = true; return "armed"; }
                if (pay == null || pay.status != 1) return "false";
                st.settle(pay, true);
                return "true";
            }
            default: return null;
        }
    }

    // ================================================================ plumbing

    interface H { Object handle(Req r) throws Exception; }

    static final class Route {
        final String method, host; final Pattern path; final H h;
        Route(String method, String host, String path, H h) {
            this.method = method; this.host = host; this.h = h;
            this.path = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
        }
    }

    /** A raw answer (no envelope): an image, a page, the update reply, a 304. */
    static final class Raw {
        final int code; final String type; final byte[] body;
        Raw(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    static final class Req {
        final HttpExchange ex; final String host, method, path, ip; final byte[] body;
        final Map<String, String> q = new HashMap<String, String>(), form = new HashMap<String, String>();
        JSONObject json = new JSONObject(); Matcher m;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            parse(ex.getRequestURI().getRawQuery(), q);
            try (InputStream in = ex.getRequestBody()) { body = readAll(in); }
            String text = new String(body, "UTF-8").trim();
            if (GALLERY.equals(host)) return;   // an upload: the body is the file
            if (text.startsWith("{")) try { json = new JSONObject(text); } catch (Exception bad) { /* left empty: the rules refuse it */ }
            else if (text.contains("=")) parse(text, form);
        }

        static void parse(String s, Map<String, String> into) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                if (!into.containsKey(k)) into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        String p(String k) {
            if (q.containsKey(k)) return q.get(k);
            if (form.containsKey(k)) return form.get(k);
            return json.has(k) ? json.optString(k) : null;
        }
        String p(String k, String def) { String v = p(k); return v == null ? def : v; }
        int i(String k, int def) { try { return Integer.parseInt(p(k).trim()); } catch (Exception e) { return def; } }
        String arg(int i) { return m.group(i); }
        String header(String k) { return ex.getRequestHeaders().getFirst(k); }
        boolean hasAuth() { return header("X-AUTH-USER") != null || header("X-AUTH-TOKEN") != null; }
    }

    static void on(String method, String host, String path, H h) { routes.add(new Route(method, host, path, h)); }

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Object out;
            int code = 200;
            synchronized (st) {
                if (r.path.startsWith("/__standin/")) {
                    Object v = controlRequest(r);
                    out = v == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "text/plain;charset=utf-8", v.toString().getBytes("UTF-8"));
                } else {
                    schemes.put(r.host + r.path, ex instanceof HttpsExchange ? "https" : "http");
                    st.tick();
                    try {
                        Object res = dispatch(r);
                        out = res instanceof Raw ? res : envelope(0, "ok", res);
                    } catch (Fail f) {
                        out = envelope(f.status, f.getMessage(), new JSONObject());
                        if (f.status == ShopState.BAD_TOKEN) code = 401;
                        if (f.status == ShopState.NOT_FOUND && f.getMessage().startsWith("no route")) code = 404;
                    }
                }
            }
            if (out instanceof Raw) { Raw raw = (Raw) out; send(ex, raw.code, raw.type, raw.body); }
            else send(ex, code, "application/json;charset=utf-8", out.toString().getBytes("UTF-8"));
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, "application/json", ("{\"status\":1,\"msg\":\"" + t.getClass().getSimpleName() + "\"}").getBytes("UTF-8")); }
            catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static Object dispatch(Req r) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(r.method) || !route.host.equals(r.host)) continue;
            Matcher m = route.path.matcher(r.path);
            if (!m.matches()) continue;
            r.m = m;
            return route.h.handle(r);
        }
        throw new Fail(ShopState.NOT_FOUND, "no route for " + r.method + " " + r.host + r.path);
    }

    private static Object envelope(int status, String msg, Object data) {
        return o("status", status, "msg", msg, "data", data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        Headers h = ex.getResponseHeaders();
        if (type != null) h.set("Content-Type", type);
        if (code == 304 || body == null) { ex.sendResponseHeaders(code, -1); return; }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static String enc(String s) { try { return URLEncoder.encode(s == null ? "" : s, "UTF-8"); } catch (Exception e) { return ""; } }

    /** A JSON object from key/value pairs; null values are left out. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try { for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) j.put((String) kv[i], kv[i + 1]); }
        catch (Exception e) { throw new IllegalStateException(e); }
        return j;
    }

    static JSONArray jsonArray(String s) {
        try { return new JSONArray(s); } catch (Exception e) { throw new Fail(ShopState.BAD_ARG, "not a JSON array: " + s); }
    }

    static JSONArray arr(Iterable<?> items) { JSONArray a = new JSONArray(); for (Object x : items) a.put(x); return a; }

    static <T> JSONArray map(List<T> items, Function<T, Object> f) { JSONArray a = new JSONArray(); for (T t : items) a.put(f.apply(t)); return a; }

    /** One page (1-based) of items: {page, size, total_count, list}. */
    static <T> JSONObject page(List<T> all, int page, Function<T, Object> f) {
        page = Math.max(1, page);
        int from = Math.min(all.size(), (page - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
        return o("page", page, "size", to - from, "total_count", all.size(), "list", map(all.subList(from, to), f));
    }

    static User user(Req r) { return st.auth(r.header("X-AUTH-USER"), r.header("X-AUTH-TOKEN")); }
    static User optUser(Req r) { try { return user(r); } catch (Fail f) { return null; } }

    static Raw png() { return new Raw(200, "image/png", PNG); }
    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        try { return new Raw(200, "text/html;charset=utf-8", page.getBytes("UTF-8")); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ================================================================ JSON views of the state

    static JSONObject goodsJson(Goods g) {
        List<String> imgs = new ArrayList<String>();
        for (int i = 1; i <= g.images; i++) imgs.add(IMG + "goods/" + g.gid + "/" + i + ".png");
        return o("name", g.name, "desc", g.desc, "cover", IMG + "goods/" + g.gid + "/cover.png", "images", String.join(",", imgs),
                "graphics", IMG + "goods/" + g.gid + "/detail.png", "detail_url", "http://www.shop.example/goods/" + g.gid);
    }

    static long remainMs(Period p) { return p.status == 2 ? Math.max(0, p.revealAt - System.currentTimeMillis()) : 0; }

    static int units(Period p, User u) { int n = 0; for (Rec r : p.recs) if (r.user == u) n += r.numbers.size(); return n; }

    static List<String> numbers(Period p, User u) { List<String> n = new ArrayList<String>(); for (Rec r : p.recs) if (r.user == u) n.addAll(r.numbers); return n; }

    static JSONObject lottery(Period p) {
        JSONObject j = o("id", String.valueOf(p.id), "gid", p.goods.gid, "term", p.term, "unit", p.goods.unit, "status", p.status,
                "target_amount", p.goods.price, "current_amount", p.sold, "remain_ms", remainMs(p), "price", 1,
                "lucky_number", p.lucky, "start_time", ShopState.time(p.start), "buy_limit", 0, "goods", goodsJson(p.goods));
        if (p.win != null) put(j, "winner", winner(p.win, true));
        return j;
    }

    /** The winner (or a buyer) of a period, as WinnerInfo / the winner blocks read it. */
    static JSONObject winner(Rec r, boolean wholePeriod) {
        List<String> nums = wholePeriod ? numbers(r.period, r.user) : r.numbers;
        return o("uid", String.valueOf(r.user.id), "avatar", r.user.avatar, "nick_name", r.user.nick, "ip", r.ip, "addr", r.addr,
                "time", ShopState.timeMs(r.time), "num_count", nums.size(), "numbers", arr(nums), "order_id", r.orderId);
    }

    static JSONObject activity(Period p, User u) {
        JSONObject j = lottery(p);
        put(j, "latest_term", p.goods.current.term);
        put(j, "latest_id", String.valueOf(p.goods.current.id));
        if (u != null && units(p, u) > 0) put(j, "my", o("numbers", arr(numbers(p, u)), "num_count", units(p, u)));
        if (p.status == 2) put(j, "revealing", o("remain_ms", remainMs(p)));
        if (p.status == 4) put(j, "revealed", o("reveal_time", ShopState.time(p.revealedAt), "lucky_number", p.lucky,
                "winner", winner(p.win, true), "calc", o("result_a", p.resultA, "result_b", p.resultB)));
        return j;
    }

    /** A period as one entry of "my"/"user" activity lists (GameResult): the period plus the user's part. */
    static JSONObject gameResult(Period p, User u) {
        JSONObject j = lottery(p);
        Rec first = null;
        for (Rec r : p.recs) if (r.user == u && first == null) first = r;
        boolean won = p.win != null && p.win.user == u;
        put(j, "my", o("order_id", won ? p.win.orderId : first.orderId, "num_count", units(p, u), "numbers", arr(numbers(p, u)),
                "order_status", won ? p.order.status : 0));
        return j;
    }

    static JSONObject calcInfo(Period p) {
        return o("url", "http://www.shop.example/activitys/" + p.id + "/calc", "result_a", p.resultA, "result_b", p.resultB);
    }

    static JSONObject round(Period p) {
        return o("term", p.term, "name", p.goods.name, "activity_id", String.valueOf(p.id), "lucky_number", p.lucky,
                "reveal_time", ShopState.time(p.revealedAt), "winner", winner(p.win, true), "cal", calcInfo(p), "calc", calcInfo(p));
    }

    static JSONObject userJson(User u, String token) {
        int lv = st.level(u);
        return o("id", String.valueOf(u.id), "phone", u.phone, "nick_name", u.nick, "avatar_id", u.avatar, "avatar_file", "",
                "balance", u.balance, "country", "CN", "email", "", "token", token, "inviter_id", u.inviter, "level", lv,
                "level_name", st.levelName(lv), "level_icon", IMG + "level/" + lv + ".png", "points", u.points);
    }

    static JSONObject couponJson(Coupon c) {
        return o("id", c.id, "title", c.title, "desc", c.desc, "price", c.price, "min", c.min, "status", c.status,
                "start_date", ShopState.fmt(c.start, "yyyy-MM-dd"), "end_date", ShopState.fmt(c.end, "yyyy-MM-dd"));
    }

    static JSONObject receiptJson(Receipt r) {
        try {
            JSONObject j = new JSONObject(r.json.toString());
            j.put("id", r.id); j.put("default", r.def ? 1 : 0); j.put("shipping_type", r.type);
            return j;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static JSONObject cartItem(Period p, long qty, long ts) { return o("lite", lottery(p), "quantity", qty, "ts", ts); }

    static String imagesOf(String keys) {
        List<String> urls = new ArrayList<String>();
        for (String k : keys == null ? new String[0] : keys.split(",")) if (!k.trim().isEmpty()) urls.add(k.trim().startsWith("http") ? k.trim() : IMG + k.trim());
        return String.join(",", urls);
    }

    /** A show as ShowDataManager.fetchShow / LotteryItem reads it. */
    static JSONObject showDetail(Show s) {
        Period p = s.period;
        return o("id", s.id, "gid", p.goods.gid, "unit", p.goods.unit, "price", p.goods.price, "title", s.title, "content", s.content,
                "images", s.images, "status", s.status, "show_time", ShopState.time(s.postedAt), "verified_at", s.verifiedAt,
                "verify_comment", s.comment, "goods", goodsJson(p.goods), "revealed", o("term", p.term, "activity_id", String.valueOf(p.id),
                        "lucky_number", p.lucky, "reveal_time", ShopState.time(p.revealedAt), "winner", winner(p.win, true)));
    }

    /** A show list entry (ProductItem); a prize not shown yet is listed with status 1 and the period's id. */
    static JSONObject showItem(WinOrder w) {
        Show s = w.show; Period p = w.rec.period;
        boolean fresh = s != null && s.status == 4 && System.currentTimeMillis() - s.verifiedAt < 86400000L;
        return o("id", s == null ? p.id : s.id, "gid", p.goods.gid, "term", p.term, "unit", p.goods.unit,
                "title", s == null ? "" : s.title, "content", s == null ? "" : s.content, "images", s == null ? "" : s.images,
                "status", s == null ? 1 : s.status, "show_time", s == null ? "" : ShopState.time(s.postedAt),
                "verified_at", s == null ? 0 : s.verifiedAt, "highlight", fresh ? 1 : 0, "goods", goodsJson(p.goods),
                "winner", o("uid", String.valueOf(w.rec.user.id), "avatar", w.rec.user.avatar, "nick_name", w.rec.user.nick));
    }

    static void put(JSONObject j, String k, Object v) { try { j.put(k, v); } catch (Exception e) { throw new IllegalStateException(e); } }

    static List<Period> sellingPeriods() { List<Period> l = new ArrayList<Period>(); for (Goods g : st.goods.values()) l.add(g.current); return l; }

    static JSONObject notice(String title, String desc, String cmd, int notify, User u) {
        return o("title", title, "desc", desc, "icon", IMG + "notice/" + cmd.replaceAll("\\W", "_") + ".png", "cmd", cmd, "notify", notify, "tag", notify > 0 ? "new" : "");
    }

    static long seen(User u, String cmd) { Long t = u.seen.get(cmd); return t == null ? 0 : t; }

    /** The discovery notices, with their counters computed for this user. */
    static List<JSONObject> notices(User u) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        boolean signed = u != null && u.checkinDay == ShopState.day(System.currentTimeMillis());
        l.add(notice("Daily check-in", u == null ? "Check in for points" : "Checked in " + (signed ? u.streak : 0) + " days in a row", "16", u != null && !signed ? 1 : 0, u));
        int packets = 0, rewards = 0, shows = 0;
        if (u != null) {
            for (Coupon c : st.coupons) if (c.user == u && c.status == 1 && c.start > seen(u, "24")) packets++;
            for (ShopState.Reward r : st.rewards) if (r.inviter == u && r.time > seen(u, "19")) rewards++;
            for (Show s : st.shows) if (s.status == 4 && s.verifiedAt > seen(u, "13")) shows++;
        }
        l.add(notice("My red packets", packets + " new red packets", "24", packets, u));
        l.add(notice("Invite friends", "Get a rebate when friends top up", "19", rewards, u));
        l.add(notice("Prize shows", "See everyone's lucky moments", "13", shows, u));
        return l;
    }

    // ================================================================ routes

    private static void registerRoutes() {
        routes.clear();
        // ---- goods, periods, records, draw (www.app-server.example)
        on("GET", APP, "/api/v1/activitys", StandInServer::activityList);
        on("GET", APP, "/api/v2/activitys/{id}", r -> activity(st.period(r.arg(1)), optUser(r)));
        on("GET", APP, "/api/v2/groups/{gid}/latest", r -> activity(st.goods(r.arg(1)).current, optUser(r)));
        on("GET", APP, "/api/v2/activitys/{id}/revealed", r -> {
            Period p = st.period(r.arg(1));
            ShopState.require(p.status == 4, ShopState.NOT_ON_SALE, "not revealed yet");
            return round(p);
        });
        on("GET", APP, "/api/v1/activitys/{id}/calclist", r -> {
            Period p = st.period(r.arg(1));
            ShopState.require(p.calc != null, ShopState.NOT_ON_SALE, "not sold out yet");
            JSONObject c = calcInfo(p);
            put(c, "a_list", map(p.calc, x -> o("code", ShopState.fmt(x.time, "HHmmssSSS"), "name", x.user.nick,
                    "time", ShopState.timeMs(x.time), "uid", String.valueOf(x.user.id))));
            return o("calc", c, "lucky_number", p.lucky, "reveal_time", p.status == 4 ? ShopState.time(p.revealedAt) : "");
        });
        on("GET", APP, "/api/v2/groups/{gid}/winners", r -> {
            List<Period> l = new ArrayList<Period>();
            for (Period p : st.goods(r.arg(1)).periods) if (p.status == 4) l.add(0, p);
            return page(l, r.i("page", 1), StandInServer::round);
        });
        on("GET", APP, "/api/v1/recommend/activitys", StandInServer::recommend);
        on("GET", APP, "/api/v1/activitys/{id}/records", StandInServer::records);
        on("GET", APP, "/api/v1/activitys/{id}/records/{order}", r -> {
            for (Rec x : st.period(r.arg(1)).recs) if (String.valueOf(x.orderId).equals(r.arg(2))) return o("numbers", arr(x.numbers));
            throw new Fail(ShopState.NOT_FOUND, "no such record");
        });
        on("GET", APP, "/api/v2/my/activitys", r -> userActivities(r, user(r)));
        on("GET", APP, "/api/v2/user/{uid}/activitys", r -> {
            User u = st.users.get(ShopState.parseLong(r.arg(1), -1));
            ShopState.require(u != null, ShopState.NO_USER, "user not exist");
            return userActivities(r, u);
        });
        on("GET", APP, "/api/v1/scrolling", StandInServer::scrolling);
        on("GET", APP, "/api/v1/banners", r -> {
            List<Period> l = sellingPeriods();
            l.sort(Comparator.comparingLong((Period p) -> -p.goods.sold));
            return o("list", map(l.subList(0, Math.min(3, l.size())), p -> o("id", p.goods.gid, "image", IMG + "banner/" + p.goods.gid + ".png", "cmd", "2#" + p.id)));
        });
        on("GET", APP, "/api/v2/tips", StandInServer::tips);
        on("GET", APP, "/api/v1/transactions", r -> {
            User u = user(r); int type = r.i("type", 0);
            List<ShopState.Txn> l = new ArrayList<ShopState.Txn>();
            for (ShopState.Txn t : st.txns) if (t.user == u && (type == 0 || t.type == type)) l.add(0, t);
            return page(l, r.i("page", 1), t -> o("time", ShopState.time(t.time), "title", t.title, "price", t.price, "balance", t.balance, "status", t.status));
        });
        // ---- account (www.shop-service.example)
        on("GET", SHOP, "/api/v1/user/auth_code", r -> o("image", st.sendCode(r.p("phone"), r.p("use", "register"), false)));
        on("POST", SHOP, "/api/v1/user/imagecode/verify", r -> { st.verifyImageCode(r.p("phone"), r.p("code")); return o("sent", true); });
        on("POST", SHOP, "/api/v1/user/auth_code/verify", r -> { st.checkCode(r.p("phone"), r.p("auth_code"), null, false); return o("phone", r.p("phone")); });
        on("POST", SHOP, "/api/v1/user/register", r -> {
            User u = st.register(r.p("phone"), r.p("password"), r.p("auth_code"), r.p("inviter_id"));
            return o("id", String.valueOf(u.id), "bind", u.inviter);
        });
        on("POST", SHOP, "/api/v1/user/login", r -> {
            String token = st.login(r.p("phone"), r.p("password"));
            return userJson(st.byToken.get(token), token);
        });
        on("PUT", SHOP, "/api/v1/user/password/reset", r -> { st.resetPassword(r.p("phone"), r.p("auth_code"), r.p("password")); return o("phone", r.p("phone")); });
        on("POST", SHOP, "/api/v1/user/logout", r -> { st.logout(user(r), r.header("X-AUTH-TOKEN")); return new JSONObject(); });
        on("GET", SHOP, "/api/v1/user/profile", r -> userJson(user(r), r.header("X-AUTH-TOKEN")));
        on("PUT", SHOP, "/api/v1/user/profile", r -> {
            User u = user(r);
            st.updateProfile(u, r.header("X-AUTH-TOKEN"), r.json);
            return userJson(u, r.header("X-AUTH-TOKEN"));
        });
        on("GET", SHOP, "/api/v1/user/public_profile", r -> {
            User u = st.users.get(ShopState.parseLong(r.p("user_id", ""), -1));
            ShopState.require(u != null, ShopState.NO_USER, "user not exist");
            int lv = st.level(u);
            return o("uid", String.valueOf(u.id), "nick_name", u.nick, "avatar", u.avatar, "level", lv, "level_name", st.levelName(lv), "level_icon", IMG + "level/" + lv + ".png");
        });
        on("POST", SHOP, "/api/v1/feedback", r -> {
            User u = r.hasAuth() ? user(r) : null;
            ShopState.require(r.p("content", "").trim().length() > 0, ShopState.BAD_ARG, "content required");
            st.feedback.add(new String[]{u == null ? "" : String.valueOf(u.id), r.p("content"), r.p("qq", "")});
            return o("count", st.feedback.size());
        });
        on("GET", SHOP, "/api/v1/upload/token", r -> {
            User u = user(r);
            if (u.uploadToken == null) u.uploadToken = st.hex(12);
            return o("host", IMG, "token", u.uploadToken);
        });
        on("POST", SHOP, "/api/v1/upload/remove", r -> {
            User u = user(r); int n = 0;
            JSONArray keys = r.json.optJSONArray("keys");
            for (int i = 0; keys != null && i < keys.length(); i++) {
                Object[] up = st.uploads.get(keys.optString(i));
                if (up != null && up[0] == u) { st.uploads.remove(keys.optString(i)); n++; }
            }
            return o("removed", n);
        });
        on("GET", SHOP, "/api/v1/tips/about/read", r -> { user(r).seen.put("about", System.currentTimeMillis()); return new JSONObject(); });
        // ---- catalogue, cart, buying (www.shop-service.example)
        on("GET", SHOP, "/api/v1/categorys", r -> {
            JSONArray cats = st.seed.optJSONArray("categories"), out = new JSONArray();
            for (int i = 0; cats != null && i < cats.length(); i++) {
                JSONObject c = cats.optJSONObject(i); int n = 0;
                for (Goods g : st.goods.values()) if (g.category == c.optInt("id")) n++;
                out.put(o("id", c.optLong("id"), "name", c.optString("name"), "icon", IMG + "category/" + c.optLong("id") + ".png", "tag", c.optString("tag"), "count", n));
            }
            return o("categorys", out);
        });
        on("GET", SHOP, "/api/v1/categorys/{id}/activitys", r -> {
            List<Period> l = new ArrayList<Period>();
            for (Goods g : st.goods.values()) if (String.valueOf(g.category).equals(r.arg(1))) l.add(g.current);
            ShopState.require(!l.isEmpty(), ShopState.NOT_FOUND, "no such category");
            return page(l, r.i("page", 1), StandInServer::lottery);
        });
        on("GET", SHOP, "/api/v1/recommend/gids", r -> {
            user(r);
            List<Period> l = sellingPeriods();
            Period hot = Collections.max(l, Comparator.comparingLong((Period p) -> p.goods.sold));
            if (l.size() > 1) l.remove(hot);
            Period easy = Collections.min(l, Comparator.comparingInt(Period::remaining));
            return o("list", arr(java.util.Arrays.asList(hot.goods.gid, easy.goods.gid)));
        });
        on("GET", SHOP, "/api/v1/cart", r -> cart(user(r)));
        on("POST", SHOP, "/api/v1/cart/place", StandInServer::placeCart);
        on("POST", SHOP, "/api/v1/activitys/{id}/buy", r -> {
            User u = user(r); long before = u.balance;
            List<Object[]> items = new ArrayList<Object[]>();
            items.add(new Object[]{st.period(r.arg(1)), r.i("quantity", 0)});
            Rec x = st.buy(u, items, ShopState.parseLong(r.p("coupon", "0"), 0), r.ip).get(0);
            return o("order_id", x.orderId, "activity_id", String.valueOf(x.period.id), "term", x.period.term, "quantity", x.numbers.size(),
                    "num_count", x.numbers.size(), "numbers", arr(x.numbers), "price", before - u.balance, "balance", u.balance);
        });
        on("POST", SHOP, "/api/v1/cart/buy", r -> {
            User u = user(r); long before = u.balance; int points = u.points;
            List<Rec> l = st.buy(u, st.cartItems(u, jsonArray(r.p("buy_list", "[]"))), ShopState.parseLong(r.p("coupon", "0"), 0), r.ip);
            return o("list", map(l, StandInServer::group), "price", before - u.balance, "balance", u.balance, "award_credit", u.points - points);
        });
        on("GET", SHOP, "/api/v1/activitys/{id}/orders/{order}/status", r -> {
            User u = user(r); Period p = st.period(r.arg(1));
            ShopState.require(p.order != null && p.win.user == u && String.valueOf(p.win.orderId).equals(r.arg(2)), ShopState.NOT_FOUND, "no such order");
            WinOrder w = p.order;
            return o("info", o("order_id", String.valueOf(p.win.orderId), "activity_id", String.valueOf(p.id), "status", w.status, "uid", (int) u.id,
                    "shipping", w.status >= 6 ? o("express", w.express, "express_num", w.expressNum) : null, "receipt_info", w.receipt,
                    "shipping_type", p.goods.shipping, "remark", w.status >= 6 ? "Shipped" : w.status == 5 ? "Waiting for shipping" : "Please fill in the delivery address"));
        });
        on("POST", SHOP, "/api/v1/orders/{id}/receipt", r -> { st.submitReceiptFor(user(r), r.arg(1), r.json); return o("status", 5); });
        on("POST", SHOP, "/api/v1/orders/{id}/confirm", r -> { st.confirmReceipt(user(r), r.arg(1)); return o("status", 7); });
        on("POST", SHOP, "/api/v1/topics/{id}/posts", r -> showDetail(st.postShow(user(r), st.period(r.arg(1)), r.p("title"), r.p("content"), imagesOf(r.p("images")))));
        // ---- red packets, points, levels, rebates, discovery (www.shop-service.example)
        on("GET", SHOP, "/api/v1/coupons/available", r -> {
            User u = user(r); int price = r.i("price", 0);
            List<Coupon> ok = new ArrayList<Coupon>(), pending = new ArrayList<Coupon>();
            for (Coupon c : st.coupons) if (c.user == u && c.status == 1) (c.min <= price ? ok : pending).add(c);
            ok.sort(Comparator.comparingInt((Coupon c) -> -c.price));
            return o("list", map(ok, StandInServer::couponJson), "pending_list", map(pending, StandInServer::couponJson), "total_count", ok.size());
        });
        on("GET", SHOP, "/api/v1/coupons", r -> {
            User u = user(r); int mask = r.i("status", 1);
            List<Coupon> l = new ArrayList<Coupon>();
            for (Coupon c : st.coupons) if (c.user == u && (c.status & mask) != 0) l.add(0, c);
            return page(l, r.i("page", 1), StandInServer::couponJson);
        });
        on("GET", SHOP, "/api/v1/credit", StandInServer::creditSummary);
        on("GET", SHOP, "/api/v1/credit/records", r -> {
            User u = user(r); int type = r.i("type", 0);
            List<ShopState.CreditRec> l = new ArrayList<ShopState.CreditRec>();
            for (ShopState.CreditRec c : st.credits) if (c.user == u && (type == 0 || c.type == type)) l.add(0, c);
            return page(l, r.i("page", 1), c -> o("amount", c.amount, "title", c.title, "time", ShopState.time(c.time)));
        });
        on("POST", SHOP, "/api/v1/credit/checkin", r -> { int[] c = st.checkin(user(r)); return o("continuous_times", c[0], "added_credit", c[1]); });
        on("POST", SHOP, "/api/v1/credit/share", r -> o("added_credit", st.shareCredit(user(r))));
        on("POST", SHOP, "/api/v1/credit/exchange", r -> { int[] x = st.exchange(user(r)); return o("exchanged_credit", x[0], "added_price", x[1]); });
        on("GET", SHOP, "/api/v1/user/level", StandInServer::userLevel);
        on("POST", SHOP, "/api/v1/user/level/reward", r -> { User u = user(r); st.claimLevelReward(u, r.i("level", 0)); return o("level", r.i("level", 0)); });
        on("GET", SHOP, "/api/v1/level/ranking", r -> {
            List<User> l = new ArrayList<User>(st.users.values());
            l.sort(Comparator.comparingInt((User u) -> -u.exp));
            int limit = r.i("limit", PAGE), from = Math.min(l.size(), Math.max(0, r.i("count", 0)));
            return o("list", map(l.subList(from, Math.min(l.size(), from + Math.max(0, limit))), u -> o("uid", String.valueOf(u.id), "nick_name", u.nick,
                    "avatar", u.avatar, "exp", u.exp, "level", st.level(u), "level_name", st.levelName(st.level(u)), "level_icon", IMG + "level/" + st.level(u) + ".png")));
        });
        on("GET", SHOP, "/api/v1/level/weekly_history", r -> o("list", map(st.weeks(), w -> o("year", w[0], "week", w[1], "start", w[2], "end", w[3],
                "top_user_avatar_id", ((User) w[4]).avatar, "top_user_id", String.valueOf(((User) w[4]).id), "top_user_nick_name", ((User) w[4]).nick))));
        on("GET", SHOP, "/api/v1/partner/reward/records", r -> {
            User u = user(r);
            List<ShopState.Reward> l = new ArrayList<ShopState.Reward>();
            for (ShopState.Reward x : st.rewards) if (x.inviter == u) l.add(0, x);
            return page(l, r.i("page", 1), x -> o("reward_time", ShopState.time(x.time), "partner_id", (int) x.partner.id, "relation_level", 1, "amount", (int) x.amount));
        });
        on("GET", SHOP, "/api/v1/charge/apply_status", r -> {
            User u = user(r); int applied = 0;
            for (ShopState.Txn t : st.txns) if (t.user == u && t.type == 11 && t.status == 1 && t.price >= 50) applied = 1;
            return o("applied", applied);
        });
        on("GET", SHOP, "/api/v1/discovery/notices", r -> o("list", arr(notices(r.hasAuth() ? user(r) : null))));
        on("GET", SHOP, "/api/v1/command", r -> {
            User u = user(r);
            ShopState.require(r.p("cmd", "").length() > 0, ShopState.BAD_ARG, "cmd required");
            u.seen.put(r.p("cmd"), System.currentTimeMillis());
            return o("cmd", r.p("cmd"));
        });
        // ---- receivers and regions (www.shop-service.example)
        on("GET", SHOP, "/api/v1/regions", r -> {
            long parent = ShopState.parseLong(r.p("area_id", "0"), 0);
            JSONArray out = new JSONArray();
            for (Map.Entry<Long, JSONObject> e : regions.entrySet()) if (e.getValue().optLong("parent_id") == parent) out.put(e.getValue());
            return o("regions", out);
        });
        on("GET", SHOP, "/api/v1/receipts", r -> {
            User u = user(r); int type = r.i("shipping_type", 0);
            List<Receipt> l = new ArrayList<Receipt>();
            for (Receipt x : st.receipts) if (x.user == u && x.type == type) { if (x.def) l.add(0, x); else l.add(x); }
            return o("list", map(l, StandInServer::receiptJson));
        });
        on("POST", SHOP, "/api/v1/receipts/add", r -> o("id", st.saveReceipt(user(r), null, r.json).id));
        on("POST", SHOP, "/api/v1/receipts/{id}/modify", r -> { User u = user(r); return receiptJson(st.saveReceipt(u, st.receipt(u, r.arg(1)), r.json)); });
        on("POST", SHOP, "/api/v1/receipts/{id}/remove", r -> { st.removeReceipt(st.receipt(user(r), r.arg(1))); return o("id", ShopState.parseLong(r.arg(1), 0)); });
        // ---- shows and notifications (https://www.backend.example)
        on("GET", BACKEND, "/api/v1/shows/timeline", r -> {
            long gid = r.i("gid", 0), max = ShopState.parseLong(r.p("max_ts", "0"), 0);
            List<Show> l = new ArrayList<Show>();
            for (Show s : st.shows) if (s.status == 4 && (gid == 0 || s.period.goods.gid == gid) && (max <= 0 || s.verifiedAt < max)) l.add(0, s);
            l.sort(Comparator.comparingLong((Show s) -> -s.verifiedAt));
            return o("list", map(l.subList(0, Math.min(PAGE, l.size())), s -> showItem(s.period.order)));
        });
        on("GET", BACKEND, "/api/v1/shows/{id}", r -> {
            User u = optUser(r);
            for (Show s : st.shows) if (String.valueOf(s.id).equals(r.arg(1)) && (s.status == 4 || s.user == u)) return showDetail(s);
            throw new Fail(ShopState.NOT_FOUND, "no such show");
        });
        on("GET", BACKEND, "/api/v1/user/{uid}/shows", r -> {
            List<WinOrder> l = new ArrayList<WinOrder>();
            for (Show s : st.shows) if (s.status == 4 && String.valueOf(s.user.id).equals(r.arg(1))) l.add(0, s.period.order);
            return page(l, r.i("page", 1), StandInServer::showItem);
        });
        on("GET", BACKEND, "/api/v1/my/shows", r -> {
            User u = user(r);
            List<WinOrder> l = new ArrayList<WinOrder>();
            for (WinOrder w : st.orders) if (w.rec.user == u && w.status >= 7) l.add(0, w);
            return page(l, r.i("page", 1), StandInServer::showItem);
        });
        on("GET", BACKEND, "/api/v1/my/shows/detail", r -> {
            User u = user(r); Goods g = st.goods(r.p("gid", ""));
            for (Period p : g.periods) if (p.term == r.i("term", -1) && p.win != null && p.win.user == u)
                return p.order.show != null ? showDetail(p.order.show) : o("id", p.id, "gid", g.gid, "unit", g.unit, "price", g.price, "title", "",
                        "content", "", "images", "", "status", 1, "goods", goodsJson(g), "revealed", o("term", p.term, "activity_id", String.valueOf(p.id),
                        "lucky_number", p.lucky, "reveal_time", ShopState.time(p.revealedAt), "winner", winner(p.win, true)));
            throw new Fail(ShopState.NOT_FOUND, "not your prize");
        });
        on("POST", BACKEND, "/api/v1/my/shows", r -> {
            User u = user(r); Goods g = st.goods(r.p("gid", ""));
            for (Period p : g.periods) if (p.term == r.i("term", -1)) return showDetail(st.postShow(u, p, r.p("title"), r.p("content"), imagesOf(r.p("images"))));
            throw new Fail(ShopState.NOT_FOUND, "no such term");
        });
        on("GET", BACKEND, "/api/v1/notifications", r -> {
            User u = user(r); long sync = ShopState.parseLong(r.p("sync_id", "0"), 0); boolean unread = r.i("un_read", 0) == 1;
            List<Msg> l = new ArrayList<Msg>();
            for (Msg m : st.msgs) if (m.user == u && m.id > sync && (!unread || m.status == 0)) l.add(m);
            return o("list", map(l, m -> o("id", m.id, "status", m.status, "extend", "", "created_at", ShopState.time(m.time), "notify_type", m.type,
                    "show_type", 0, "content", o("title", m.title, "content", m.content, "command", m.command))));
        });
        on("POST", BACKEND, "/api/v1/notifications/{id}", r -> {
            User u = user(r); long upTo = ShopState.parseLong(r.arg(1), -1); int n = 0;
            for (Msg m : st.msgs) if (m.user == u && m.id <= upTo && m.status == 0) { m.status = 1; n++; }
            return o("id", upTo, "marked", n);
        });
        // ---- pay orders (https://www.store.example)
        on("GET", STORE, "/api/v1/pay/types", r -> {
            user(r);
            List<JSONObject> l = new ArrayList<JSONObject>();
            if ("android".equals(r.p("platform"))) for (int t : ShopState.PAY_TYPES) l.add(o("pay_type", t, "name", t == 7 ? "iPay" : "BX Pay"));
            return o("list", arr(l));
        });
        on("POST", STORE, "/api/v1/pay/ready", r -> {
            User u = user(r); int type = r.i("type", -1);
            ShopState.require(java.util.Arrays.stream(ShopState.PAY_TYPES).anyMatch(t -> t == type), ShopState.BAD_ARG, "pay type not offered");
            Pay p = new Pay(); p.id = "P" + st.next(); p.user = u; p.type = type;
            st.pays.put(p.id, p);
            return o("pay_id", p.id);
        });
        on("POST", STORE, "/api/v1/pay/{id}/submit", StandInServer::paySubmit);
        on("GET", STORE, "/api/v1/pay/{id}/status", r -> {
            Pay p = st.pay(user(r), r.arg(1));
            List<String> numbers = new ArrayList<String>(); int qty = 0;
            for (Rec x : p.bought) { numbers.addAll(x.numbers); qty += x.numbers.size(); }
            return o("pay_id", p.id, "status", p.status, "reason", p.reason, "list", map(p.bought, StandInServer::group),
                    "extend", o("type", !p.activityId.isEmpty() ? 1 : !p.buyList.isEmpty() ? 2 : 0, "price", p.amount, "quantity", qty,
                            "activity_id", p.activityId, "refer_order_numbers", arr(numbers)));
        });
        // ---- presets, update check, images, pages
        on("GET", SERVICE, "/api/v1/preset", r -> {
            if (ShopState.parseLong(r.p("last_modified", "0"), 0) >= st.startedAt) return new Raw(304, null, null);
            JSONObject pre = st.seed.optJSONObject("preset");
            return o("notify", pre.optJSONObject("notify"), "last_modified", st.startedAt, "scrolling", pre.optJSONObject("scrolling"),
                    "pages", pre.optJSONArray("pages"), "shortcut", pre.optJSONArray("shortcut"));
        });
        on("GET", UPDATES, "/api/query_update", r -> {
            boolean newer = st.latestVersionCode > r.i("vc", Integer.MAX_VALUE);
            JSONObject j = newer ? o("path", "https://www.shop-updates.example/download/" + r.p("pn") + "-" + st.latestVersionName + ".apk",
                    "version_code", st.latestVersionCode, "version_name", st.latestVersionName) : o("path", "");
            return new Raw(200, "application/json;charset=utf-8", j.toString().getBytes("UTF-8"));
        });
        on("GET", WEB, "/api/v1/qrcode", r -> png());
        on("GET", WEB, "/api/v1/imagecode", r -> {
            ShopState.checkPhone(r.p("phone"));
            st.imageCode(r.p("phone"));
            return png();
        });
        on("POST", GALLERY, "/upload", r -> {
            User owner = null;
            for (User u : st.users.values()) if (u.uploadToken != null && u.uploadToken.equals(r.p("token"))) owner = u;
            ShopState.require(owner != null, ShopState.BAD_TOKEN, "upload token invalid");
            ShopState.require(r.p("key", "").length() > 0 && r.body.length > 0, ShopState.BAD_ARG, "key and bytes required");
            st.uploads.put(r.p("key"), new Object[]{owner, r.body});
            return o("key", r.p("key"), "url", IMG + r.p("key"));
        });
        on("GET", GALLERY, "/activity_gallery/{id}", r -> {
            Period p = st.period(r.arg(1));
            StringBuilder b = new StringBuilder();
            for (String img : goodsJson(p.goods).optString("images").split(",")) b.append("<img src=\"").append(img).append("\">");
            return html("Term " + p.term + " " + p.goods.name, b.toString());
        });
        on("GET", GALLERY, "/(.+)", r -> {
            Object[] up = st.uploads.get(r.arg(1));
            return up == null ? png() : new Raw(200, "application/octet-stream", (byte[]) up[1]);
        });
        on("GET", WEB, "/.*", r -> html(r.path, "<p>" + WEB + r.path + "</p>"));
        on("GET", STORE, "/discovery/.*", r -> html(r.path, "<p>" + STORE + r.path + "</p>"));
    }

    // ================================================================ handlers too long for one line

    static Object activityList(Req r) {
        List<Period> l;
        if (r.p("status") != null) {   // e.g. status=6: counting down (2) and revealed (4), latest first
            int mask = r.i("status", 0);
            l = new ArrayList<Period>();
            for (Period p : st.periods.values()) if ((p.status & mask) != 0) l.add(p);
            l.sort(Comparator.comparingLong((Period p) -> -p.fullAt));
        } else {
            l = sellingPeriods();
            switch (r.i("sort_id", 1)) {
                case 2: l.sort(Comparator.comparingLong((Period p) -> -p.start).thenComparingLong(p -> -p.id)); break;   // new
                case 3: l.sort(Comparator.comparingDouble((Period p) -> -(double) p.sold / p.goods.price)); break;       // nearly sold out
                case 4: l.sort(Comparator.comparingInt((Period p) -> -p.goods.price)); break;                           // expensive
                case 5: l.sort(Comparator.comparingInt(Period::remaining)); break;                                      // easy
                default: l.sort(Comparator.comparingLong((Period p) -> -p.goods.sold));                                 // hot
            }
        }
        return page(l, r.i("page", 1), StandInServer::lottery);
    }

    static Object recommend(Req r) {
        User u = optUser(r);
        List<Period> l = sellingPeriods();
        if (u != null) for (int i = l.size() - 1; i >= 0; i--) if (u.cart.containsKey(l.get(i).id) || units(l.get(i), u) > 0) l.remove(i);
        l.sort(Comparator.comparingLong((Period p) -> -p.goods.sold));
        return o("list", map(l.subList(0, Math.min(6, l.size())), StandInServer::lottery), "scene_id", r.i("scene_id", 0));
    }

    static Object records(Req r) {
        Period p = st.period(r.arg(1));
        List<Rec> l = new ArrayList<Rec>();
        if ("1".equals(r.p("my"))) {
            User u = user(r);
            for (Rec x : p.recs) if (x.user == u) l.add(0, x);
            return page(l, r.i("page", 1), x -> winner(x, false));
        }
        if (r.p("other") != null) {
            for (Rec x : p.recs) if (String.valueOf(x.user.id).equals(r.p("other"))) l.add(0, x);
            return page(l, r.i("page", 1), x -> winner(x, false));
        }
        for (Rec x : p.recs) l.add(0, x);
        return page(l, r.i("page", 1), x -> o("uid", String.valueOf(x.user.id), "avatar", x.user.avatar, "nick_name", x.user.nick,
                "ip", x.ip, "addr", x.addr, "time", ShopState.timeMs(x.time), "num_count", x.numbers.size()));
    }

    /** Periods u took part in (newest first), filtered by win=1 and a status mask (1 selling, 2 counting down, 4 revealed). */
    static Object userActivities(Req r, User u) {
        int mask = r.i("status", 0); boolean win = "1".equals(r.p("win"));
        Set<Period> joined = new LinkedHashSet<Period>();
        for (int i = st.allRecs.size() - 1; i >= 0; i--) if (st.allRecs.get(i).user == u) joined.add(st.allRecs.get(i).period);
        List<Period> l = new ArrayList<Period>();
        for (Period p : joined) if ((!win || (p.win != null && p.win.user == u)) && (mask == 0 || (p.status & mask) != 0)) l.add(p);
        return page(l, r.i("page", 1), p -> gameResult(p, u));
    }

    static Object scrolling(Req r) {
        List<Period> done = new ArrayList<Period>();
        for (Period p : st.periods.values()) if (p.status == 4) done.add(p);
        done.sort(Comparator.comparingLong((Period p) -> -p.revealedAt));
        JSONArray out = new JSONArray();
        for (Period p : done.subList(0, Math.min(10, done.size())))
            out.put(o("id", (int) p.id, "text", "Congratulations to " + p.win.user.nick + " on term " + p.term + " " + p.goods.name, "cmd", "2#" + p.id));
        if (out.length() == 0) {
            List<Period> l = sellingPeriods();
            l.sort(Comparator.comparingLong((Period p) -> -p.goods.sold));
            for (Period p : l.subList(0, Math.min(5, l.size())))
                out.put(o("id", (int) p.id, "text", "Term " + p.term + " " + p.goods.name + " sold " + p.sold + "/" + p.goods.price, "cmd", "2#" + p.id));
        }
        return o("list", out);
    }

    static Object tips(Req r) {
        User u = user(r);
        int award = 0, show = 0, fail = 0, discovery = 0, reward = 0;
        for (WinOrder w : st.orders) if (w.rec.user == u) {
            if (w.status == 4) award++;
            if (w.status == 7 && (w.show == null || w.show.status == 8)) show++;
            if (w.show != null && w.show.status == 8) fail++;
        }
        for (JSONObject n : notices(u)) discovery += n.optInt("notify");
        for (ShopState.Reward x : st.rewards) if (x.inviter == u && x.time > seen(u, "19")) reward++;
        return o("tips", o("award", award, "available_show", show, "verify_fail", fail, "discovery", discovery, "partner_reward", reward),
                "map", o("award", "win", "available_show", "show"));
    }

    static JSONObject cart(User u) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Map.Entry<Long, long[]> e : u.cart.entrySet()) l.add(cartItem(st.periods.get(e.getKey()), e.getValue()[0], e.getValue()[1]));
        return o("list", arr(l), "total_count", l.size());
    }

    /** With a session: sets the quantities (0 removes) and answers the whole cart; without: resolves the entries. */
    static Object placeCart(Req r) throws Exception {
        User u = r.hasAuth() ? user(r) : null;
        JSONArray entries = jsonArray(r.p("list", "[]"));
        List<JSONObject> guest = new ArrayList<JSONObject>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject e = entries.optJSONObject(i);
            Period p = e == null ? null : st.periods.get(ShopState.parseLong(e.optString("activity_id"), -1));
            if (p == null) continue;
            long qty = Math.min(e.optLong("quantity"), p.status == 1 ? p.remaining() : e.optLong("quantity"));
            if (u == null) { if (qty > 0) guest.add(cartItem(p, qty, now)); continue; }
            if (qty <= 0) u.cart.remove(p.id);
            else if (u.cart.containsKey(p.id)) u.cart.get(p.id)[0] = qty;
            else u.cart.put(p.id, new long[]{qty, now});
        }
        return u == null ? o("list", arr(guest), "total_count", guest.size()) : cart(u);
    }

    /** One bought period of a cart purchase (OrderRepository builds its GroupInfo from it). */
    static JSONObject group(Rec x) {
        return o("activity_id", String.valueOf(x.period.id), "title", x.period.goods.name, "term", x.period.term, "cover", goodsJson(x.period.goods).optString("cover"),
                "count", x.numbers.size(), "numbers", arr(x.numbers), "order_id", x.orderId, "start_time", ShopState.time(x.period.start));
    }

    static Object creditSummary(Req r) {
        User u = user(r);
        long today = ShopState.day(System.currentTimeMillis());
        boolean signed = u.checkinDay == today, shared = u.shareDay == today, canShow = false;
        for (WinOrder w : st.orders) if (w.rec.user == u && w.status == 7 && (w.show == null || w.show.status == 8)) canShow = true;
        int nextCheckin = 5 + Math.min(u.checkinDay == ShopState.day(System.currentTimeMillis() - 86400000L) ? u.streak : 0, 5);
        JSONArray groups = new JSONArray();
        groups.put(o("title", "Daily tasks", "credit_activity", arr(java.util.Arrays.asList(
                o("title", "Daily check-in", "content", "Points grow with each day in a row, up to 10 a day", "tips", "+" + nextCheckin, "command", "16", "enable", signed ? 0 : 1, "icon", IMG + "credit/checkin.png"),
                o("title", "Share the app", "content", "5 points for the first share each day", "tips", "+5", "command", "17", "enable", shared ? 0 : 1, "icon", IMG + "credit/share.png")))));
        groups.put(o("title", "Shopping tasks", "credit_activity", arr(java.util.Arrays.asList(
                o("title", "Join a draw", "content", "1 point for each unit spent", "tips", "+1 each", "command", "0", "enable", 1, "icon", IMG + "credit/buy.png"),
                o("title", "Show a prize", "content", "50 points when your show is approved", "tips", "+50", "command", "10", "enable", canShow ? 1 : 0, "icon", IMG + "credit/show.png")))));
        return o("total", u.points, "category", groups);
    }

    static Object userLevel(Req r) {
        User u = user(r);
        int lv = st.level(u);
        JSONArray levels = st.levels(), items = new JSONArray();
        int nextExp = u.exp;
        for (int i = 0; i < levels.length(); i++) {
            JSONObject l = levels.optJSONObject(i); int n = l.optInt("level");
            if (n == lv + 1) nextExp = l.optInt("exp");
            if (l.optInt("reward") > 0) items.put(o("id", n, "level", n, "title", "Lv." + n + " " + l.optString("name"), "desc", l.optInt("reward") + " red packet",
                    "price", l.optInt("reward"), "status", u.claimed.contains(n) ? 2 : lv >= n ? 1 : 0));
        }
        return o("level_icon", IMG + "level/" + lv + ".png", "level_icon_big", IMG + "level/" + lv + "_big.png", "list", items, "exp", u.exp,
                "exp_to_next_level", Math.max(0, nextExp - u.exp), "current_level", lv, "level_name", st.levelName(lv));
    }

    static Object paySubmit(Req r) throws Exception {
        User u = user(r);
        Pay p = st.pay(u, r.arg(1));
        ShopState.require(p.status == 0, ShopState.ALREADY, "charge already submitted");
        long amount = ShopState.parseLong(r.p("pay_amount", ""), -1);
        ShopState.require(amount > 0 && amount <= 50000, ShopState.BAD_ARG, "pay_amount must be 1-50000");
        String subject = "Account top-up";
        if (r.p("activity_id", "").length() > 0) {
            Period period = st.period(r.p("activity_id"));
            ShopState.require(period.status == 1, ShopState.NOT_ON_SALE, "not on sale");
            p.activityId = r.p("activity_id"); p.quantity = r.i("quantity", 0); p.coupon = ShopState.parseLong(r.p("coupon", "0"), 0);
            subject = "Term " + period.term + " " + period.goods.name;
        } else if (r.p("buy_list", "").length() > 0) {
            p.buyList = jsonArray(r.p("buy_list")).toString();
            subject = "Cart checkout";
        }
        p.amount = amount; p.transid = "T" + st.next(); p.status = 1;
        ShopState.Txn t = new ShopState.Txn();
        t.user = u; t.time = System.currentTimeMillis(); t.price = amount; t.balance = u.balance; t.type = 11; t.status = 0; t.title = "Top-up";
        st.txns.add(t); p.txn = t;
        if (st.payNextCharge) { st.payNextCharge = false; st.settle(p, true); }
        return o("charge", o("transid", p.transid, "pay_id", p.id, "amount", amount, "pay_type", p.type, "subject", subject, "paid", p.status >= 2));
    }

    private static void loadRegions(JSONArray list, long parent, String prefix) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject r = list.optJSONObject(i);
            String full = prefix.endsWith(r.optString("name")) ? prefix : prefix + r.optString("name");
            regions.put(r.optLong("id"), o("id", r.optLong("id"), "parent_id", parent, "name", r.optString("name"), "full_name", full));
            loadRegions(r.optJSONArray("children"), r.optLong("id"), full);
        }
    }
}
