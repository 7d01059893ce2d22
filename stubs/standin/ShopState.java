// Stand-in for the shop's back end: the state and the rules behind StandInServer's answers.
// It keeps, in memory only, the users (password hash, tokens, balance, points, exp), the auth codes,
// the goods catalogue from goods.json with its periods (sold units, lucky numbers, purchase records,
// draw), the winners' orders (address, shipping, receipt), shows, carts, red packets, points and
// top-up records, rebates, messages, receivers, uploads and pay orders. It is built and driven by
// StandInServer.start(); every call runs under the server's single lock, and tick() moves the
// timed steps on (draw after the countdown, shipping, show review), each after -Dstandin.delayMs
// (read each time; default 60000 ms).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShopState {

    /** A rule refused the request: {status, msg} goes back (with HTTP 401 for status 105). */
    static final class Fail extends RuntimeException {
        /**
         * Sent back as the response status; the exception message becomes msg.
         */
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    // Status codes: the app knows 101-105 and 301; the others are this server's own.
    static final int NOT_FOUND = 100, NO_USER = 101, BAD_PASSWORD = 102, BAD_CODE = 103, PHONE_TAKEN = 104,
            BAD_TOKEN = 105, NO_BALANCE = 106, NOT_ON_SALE = 107, NO_POINTS = 108, BAD_ARG = 109, ALREADY = 301;
    /**
     * Each period numbers its units from 10000001 up to 10000000 + price, so a goods priced 5 has
     * 10000001 to 10000005.
     */
    static final int FIRST_NUMBER = 10000001;
    static final int[] PAY_TYPES = {7, 9};   // iapppay and BXPay: the billing SDKs the app carries

    /**
     * Balance and exp are counted in units bought. checkinDay and shareDay hold yyyyMMdd values
     * from day(), and -1 means never. Every token here is also a key in byToken, and the two are
     * changed together. claimed holds the level numbers whose reward was taken. cart values are
     * read as {quantity, timestamp}.
     */
    static final class User {
        long id; String phone, pwHash, nick, avatar = "", inviter = "";
        long balance; int points, exp, streak; long checkinDay = -1, shareDay = -1;
        final Set<String> tokens = new HashSet<String>();
        final Set<Integer> claimed = new HashSet<Integer>();
        final Map<String, Long> seen = new HashMap<String, Long>();   // command -> when last run
        final Map<Long, long[]> cart = new LinkedHashMap<Long, long[]>(); // period id -> {qty, ts}
        String uploadToken;
    }
    /**
     * price is the number of units in one period. unit is the purchase step. shipping 0 means a
     * physical prize; any other value is shipped as a virtual top-up. current is the period on
     * sale now, and sold counts units over all periods.
     */
    static final class Goods {
        int gid, category, price, unit, shipping, images; String name, desc;
        Period current; long sold; final List<Period> periods = new ArrayList<Period>();
    }
    /**
     * status 1 means on sale, 2 means sold out and waiting for the draw, 4 means revealed. pool
     * holds the unsold numbers in shuffled order, and calc is the frozen list of records behind
     * result A.
     */
    static final class Period {
        long id; Goods goods; int term, status = 1, sold; long start, fullAt, revealAt, revealedAt;
        final List<Integer> pool = new ArrayList<Integer>();
        final List<Rec> recs = new ArrayList<Rec>();
        List<Rec> calc; long resultA, resultB; String lucky = ""; Rec win; WinOrder order;
        int remaining() { return goods.price - sold; }
    }
    /**
     * numbers holds this purchase's lucky numbers as strings. addr is the first area name of the
     * buyer's default physical receiver at purchase time.
     */
    static final class Rec {   // one purchase in one period
        long orderId, time; User user; Period period; String ip, addr;
        final List<String> numbers = new ArrayList<String>();
    }
    /**
     * status 4 means waiting for an address, 5 address given and waiting to ship, 6 shipped, 7
     * receipt confirmed, 8 show approved.
     */
    static final class WinOrder {
        Rec rec; int status = 4; JSONObject receipt; long shipAt; String express = "", expressNum = ""; Show show;
    }
    /**
     * status 2 means waiting for review, 4 approved, 8 rejected.
     */
    static final class Show {
        long id, postedAt, verifiedAt; Period period; User user; String title, content, images; int status = 2;
        String comment = "";
    }
    /**
     * price is the discount and min is the smallest order cost it applies to. status 1 means
     * usable, 2 used, 4 expired; tick() sets 4.
     */
    static final class Coupon { long id; User user; String title, desc; int price, min, status = 1; long start, end; }
    /**
     * type mirrors shipping_type. saveReceipt and removeReceipt keep one default per user and
     * type.
     */
    static final class Receipt { long id; User user; int type; boolean def; JSONObject json; }
    static final class Txn { User user; long time, price, balance; int type, status; String title; }
    /**
     * type 1 adds the amount to the user's points; any other type subtracts it.
     */
    static final class CreditRec { User user; int amount, type; String title; long time; }
    static final class Reward { User inviter, partner; long amount, time; }
    static final class Msg { long id, time; User user; String title, content, command; int status, type; }
    static final class Code { String code, use; long expires; }
    /**
     * status below 2 means pending, 2 paid, 4 failed. A non-empty activityId or buyList decides
     * what settle() buys after the money arrives.
     */
    static final class Pay {
        String id, transid, activityId = "", buyList = ""; User user; int type, quantity, status; long amount, coupon;
        Txn txn; String reason = ""; List<Rec> bought = new ArrayList<Rec>();
    }

    /**
     * Feeds the SMS and image codes, tokens, pool shuffles, draw result B and express numbers.
     */
    final SecureRandom rnd = new SecureRandom();
    final JSONObject seed;
    final long startedAt = System.currentTimeMillis();
    /**
     * seq gives order, show, coupon and receipt ids through next(), so the first is 500001.
     * periodSeq gives period ids from 100001.
     */
    long seq = 500000, periodSeq = 100000;
    /**
     * Ids are 10001 + size at registration and users are never removed, so the map holds them in
     * id order.
     */
    final Map<Long, User> users = new LinkedHashMap<Long, User>();
    final Map<String, User> byPhone = new HashMap<String, User>(), byToken = new HashMap<String, User>();
    final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();
    final Map<Long, Period> periods = new HashMap<Long, Period>();
    final List<Rec> allRecs = new ArrayList<Rec>();
    final List<WinOrder> orders = new ArrayList<WinOrder>();
    final List<Show> shows = new ArrayList<Show>();
    final List<Coupon> coupons = new ArrayList<Coupon>();
    final List<Receipt> receipts = new ArrayList<Receipt>();
    final List<Txn> txns = new ArrayList<Txn>();
    final List<CreditRec> credits = new ArrayList<CreditRec>();
    final List<Reward> rewards = new ArrayList<Reward>();
    final List<Msg> msgs = new ArrayList<Msg>();
    final List<String[]> feedback = new ArrayList<String[]>();
    /**
     * One pending code per phone; a new send replaces the old one.
     */
    final Map<String, Code> codes = new HashMap<String, Code>(), imageCodes = new HashMap<String, Code>();
    final Map<String, String> lastSent = new HashMap<String, String>();   // phone -> last SMS code, for tests
    /**
     * Times of the SMS sends per phone, pruned to the last 10 minutes on each send.
     */
    final Map<String, List<Long>> codeSends = new HashMap<String, List<Long>>();
    final Map<String, Object[]> uploads = new HashMap<String, Object[]>();   // key -> {owner, bytes}
    final Map<String, Pay> pays = new LinkedHashMap<String, Pay>();
    boolean payNextCharge;
    int latestVersionCode; String latestVersionName = "";

    /**
     * The seed must hold a "goods" array. price, unit and images are raised to at least 1, so the
     * pool and the modulo in reveal() never see zero. Each goods opens its first period at once.
     */
    ShopState(JSONObject seed) {
        this.seed = seed;
        JSONArray list = seed.optJSONArray("goods");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Goods g = new Goods();
            g.gid = o.optInt("gid"); g.category = o.optInt("category"); g.name = o.optString("name");
            g.desc = o.optString("desc"); g.price = Math.max(1, o.optInt("price")); g.unit = Math.max(1, o.optInt("unit", 1));
            g.images = Math.max(1, o.optInt("images", 1)); g.shipping = o.optInt("shipping_type");
            goods.put(g.gid, g);
            openPeriod(g);
        }
    }

    static long delay() { return Long.getLong("standin.delayMs", 60000L); }
    /**
     * Pre-increment: ids are handed out strictly rising.
     */
    long next() { return ++seq; }
    /**
     * A new formatter on each call, in the default time zone.
     */
    static String fmt(long t, String p) { return new SimpleDateFormat(p, Locale.CHINA).format(new Date(t)); }
    static String time(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss"); }
    static String timeMs(long t) { return fmt(t, "yyyy-MM-dd HH:mm:ss.SSS"); }
    /**
     * The local calendar day as a yyyyMMdd number. Only equality is meaningful, because
     * subtracting 1 does not give yesterday across a month boundary; checkin() compares with
     * day(now - 24h) instead.
     */
    static long day(long t) { return Long.parseLong(fmt(t, "yyyyMMdd")); }
    /**
     * hex(16) gives 32 hex characters.
     */
    String hex(int bytes) { byte[] b = new byte[bytes]; rnd.nextBytes(b); return toHex(b); }
    static String toHex(byte[] b) { StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    /**
     * The user id salts the SHA-256 input, so two users with the same password get different
     * hashes.
     */
    static String hash(long userId, String pw) {
        try { return toHex(MessageDigest.getInstance("SHA-256").digest((userId + ":" + pw).getBytes("UTF-8"))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
    static void require(boolean ok, int status, String msg) { if (!ok) throw new Fail(status, msg); }

    // ---------------------------------------------------------------- timed steps

    void tick() {
        // Reveal and ship times are fixed when set, but a show's due time is postedAt + delay()
        // read now, so changing the property also moves shows already waiting. Coupons expire once
        // end lies in the past.
        long now = System.currentTimeMillis();
        for (Period p : new ArrayList<Period>(periods.values())) if (p.status == 2 && p.revealAt <= now) reveal(p, now);
        for (WinOrder o : orders) if (o.status == 5 && o.shipAt <= now) ship(o, now);
        for (Show s : shows) if (s.status == 2 && s.postedAt + delay() <= now) review(s, now);
        for (Coupon c : coupons) if (c.status == 1 && c.end < now) c.status = 4;
    }

    // ---------------------------------------------------------------- users

    static void checkPhone(String phone) { require(phone != null && phone.matches("1\\d{10}"), BAD_ARG, "invalid phone"); }
    static void checkPassword(String pw) { require(pw != null && pw.length() >= 6 && pw.length() <= 20, BAD_ARG, "password must be 6-20 characters"); }

    /**
     * The token must exist and belong to the user whose id is given as uid; any mismatch gives
     * 105.
     */
    User auth(String uid, String token) {
        User u = token == null ? null : byToken.get(token);
        if (u == null || !String.valueOf(u.id).equals(uid)) throw new Fail(BAD_TOKEN, "token invalid");
        return u;
    }

    /** Sends a code for use register / changepwd / changephone; true when an image code must come first. */
    boolean sendCode(String phone, String use, boolean imageChecked) {
        checkPhone(phone);
        if ("changepwd".equals(use)) require(byPhone.containsKey(phone), NO_USER, "user not exist");
        else require(!byPhone.containsKey(phone), PHONE_TAKEN, "phone registered");
        long now = System.currentTimeMillis();
        List<Long> sends = codeSends.get(phone);
        if (sends == null) codeSends.put(phone, sends = new ArrayList<Long>());
        // Walks backwards so each removal does not shift entries not yet checked.
        for (int i = sends.size() - 1; i >= 0; i--) if (sends.get(i) < now - 600000) sends.remove(i);
        if (sends.size() >= 3 && !imageChecked) {   // a fourth code within 10 minutes needs the image code
            Code c = new Code(); c.use = use; c.expires = now + 600000; imageCodes.put(phone, c);
            return true;
        }
        sends.add(now);
        Code c = new Code();
        // Six digits, zero-padded.
        c.code = String.format("%06d", rnd.nextInt(1000000)); c.use = use; c.expires = now + 600000;
        codes.put(phone, c); lastSent.put(phone, c.code);
        System.out.println("[standin] auth code for " + phone + " (" + use + "): " + c.code);
        return false;
    }

    /**
     * Without a pending entry it makes one for "register". Each call draws a new 4-digit code but
     * keeps the entry's existing expiry.
     */
    String imageCode(String phone) {
        Code c = imageCodes.get(phone);
        if (c == null) { c = new Code(); c.use = "register"; c.expires = System.currentTimeMillis() + 600000; imageCodes.put(phone, c); }
        c.code = String.format("%04d", rnd.nextInt(10000));
        System.out.println("[standin] image code for " + phone + ": " + c.code);
        return c.code;
    }

    /**
     * The image code works once: the entry is removed, then the SMS code for the parked use is
     * sent, and sendCode re-checks the phone rules.
     */
    void verifyImageCode(String phone, String code) {
        Code c = imageCodes.get(phone);
        require(c != null && c.code != null && c.code.equals(code) && c.expires > System.currentTimeMillis(), BAD_CODE, "image code error");
        imageCodes.remove(phone);
        sendCode(phone, c.use, true);
    }

    /**
     * A null use accepts a code of any use. A wrong code leaves the stored one in place, and
     * consume makes a right code single-use.
     */
    void checkCode(String phone, String code, String use, boolean consume) {
        Code c = codes.get(phone);
        require(c != null && c.code.equals(code) && c.expires > System.currentTimeMillis()
                && (use == null || use.equals(c.use)), BAD_CODE, "code error");
        if (consume) codes.remove(phone);
    }

    /**
     * The phone and password are checked before the code is consumed, so those refusals leave the
     * code usable. The first user gets id 10001. The nickname is the first three digits, four
     * stars and the last four digits. An inviter is kept, as the string given, only when it names
     * an existing user id.
     */
    User register(String phone, String password, String code, String inviterId) {
        checkPhone(phone);
        require(!byPhone.containsKey(phone), PHONE_TAKEN, "phone registered");
        checkPassword(password);
        checkCode(phone, code, "register", true);
        User u = new User();
        u.id = 10001 + users.size(); u.phone = phone; u.pwHash = hash(u.id, password);
        u.nick = phone.substring(0, 3) + "****" + phone.substring(7);
        if (inviterId != null && users.containsKey(parseLong(inviterId, -1))) u.inviter = inviterId;
        users.put(u.id, u); byPhone.put(phone, u);
        JSONObject gift = seed.optJSONObject("register_coupon");
        // An optional seed entry; its validity defaults to 30 days.
        if (gift != null) giveCoupon(u, gift.optString("title"), gift.optInt("price"), gift.optInt("min"), gift.optInt("days", 30));
        message(u, "Registered", "Welcome! Your new-user red packet is in your account", "24");
        return u;
    }

    /**
     * Each login adds a new token and leaves earlier ones valid, so sessions on several devices
     * live side by side.
     */
    String login(String phone, String password) {
        User u = byPhone.get(phone);
        require(u != null, NO_USER, "user not exist");
        require(passwordMatches(u, password), BAD_PASSWORD, "password error");
        String token = hex(16);
        u.tokens.add(token); byToken.put(token, u);
        return token;
    }

    void logout(User u, String token) { u.tokens.remove(token); byToken.remove(token); }

    /**
     * Removes every other token from both indexes; passing "" ends all sessions, as resetPassword
     * does.
     */
    void dropTokens(User u, String keep) {
        for (String t : u.tokens) if (!t.equals(keep)) byToken.remove(t);
        u.tokens.retainAll(Collections.singleton(keep));
    }

    void resetPassword(String phone, String code, String password) {
        User u = byPhone.get(phone);
        require(u != null, NO_USER, "user not exist");
        checkPassword(password);
        checkCode(phone, code, "changepwd", true);
        u.pwHash = hash(u.id, password);
        dropTokens(u, "");
    }

    /**
     * Any key makes the request non-empty. Steps run in order: nick, phone, password, avatar. A
     * password change keeps only the calling session's token.
     */
    void updateProfile(User u, String token, JSONObject req) {
        require(req.length() > 0, BAD_ARG, "nothing to change");
        String nick = req.optString("nick_name", null);
        if (nick != null) { require(nick.trim().length() > 0 && nick.length() <= 20, BAD_ARG, "nickname 1-20 characters"); u.nick = nick.trim(); }
        if (req.has("phone")) {
            String phone = req.optString("phone");
            checkPhone(phone);
            require(!byPhone.containsKey(phone), PHONE_TAKEN, "phone registered");
            checkCode(phone, req.optString("auth_code"), "changephone", true);
            byPhone.remove(u.phone); u.phone = phone; byPhone.put(phone, u);
        }
        if (req.has("password")) {
            require(passwordMatches(u, req.optString("old_password")), BAD_PASSWORD, "password error");
            checkPassword(req.optString("password"));
            u.pwHash = hash(u.id, req.optString("password"));
            dropTokens(u, token);
        }
        // "avatar" wins over "avatar_id"; if neither is present, the avatar is unchanged.
        String avatar = req.optString("avatar", req.optString("avatar_id", null));
        if (avatar != null) u.avatar = avatar;
    }

    /**
     * A null password is hashed as "".
     */
    boolean passwordMatches(User u, String pw) { return u.pwHash.equals(hash(u.id, pw == null ? "" : pw)); }

    /**
     * Null, blank or non-numeric input gives def, and the lookups then treat -1 as not found.
     */
    static long parseLong(String s, long def) { try { return Long.parseLong(s.trim()); } catch (Exception e) { return def; } }

    // ---------------------------------------------------------------- goods, periods, buying, the draw

    Period openPeriod(Goods g) {
        Period p = new Period();
        p.id = ++periodSeq; p.goods = g; p.term = g.periods.size() + 1; p.start = System.currentTimeMillis();
        for (int i = 0; i < g.price; i++) p.pool.add(FIRST_NUMBER + i);
        Collections.shuffle(p.pool, rnd);
        g.periods.add(p); g.current = p; periods.put(p.id, p);
        return p;
    }

    Period period(String id) {
        Period p = periods.get(parseLong(id, -1));
        require(p != null, NOT_FOUND, "no such activity");
        return p;
    }

    /**
     * The id is cut to int before lookup.
     */
    Goods goods(String gid) {
        Goods g = goods.get((int) parseLong(gid, -1));
        require(g != null, NOT_FOUND, "no such goods");
        return g;
    }

    /** Buys items {period, qty} from the balance; a coupon lowers the price. Closed periods are skipped. */
    List<Rec> buy(User u, List<Object[]> items, long couponId, String ip) {
        long now = System.currentTimeMillis(), cost = 0;
        List<Object[]> take = new ArrayList<Object[]>();
        for (Object[] it : items) {
            Period p = (Period) it[0]; int qty = (Integer) it[1];
            if (p.status != 1 || qty <= 0) continue;
            int n = Math.min(qty, p.remaining());
            require(n == p.remaining() || n % p.goods.unit == 0, BAD_ARG, "quantity must be a multiple of " + p.goods.unit);
            take.add(new Object[]{p, n}); cost += n;
        }
        require(!take.isEmpty(), NOT_ON_SALE, "nothing on sale to buy");
        Coupon coupon = null;
        if (couponId > 0) {
            // The coupon must belong to the buyer. Expiry is seen only through status, which
            // tick() sets to 4.
            for (Coupon c : coupons) if (c.id == couponId && c.user == u) coupon = c;
            require(coupon != null && coupon.status == 1 && coupon.start <= now && coupon.min <= cost, BAD_ARG, "red packet cannot be used");
        }
        // The discount is capped at the cost: cost 30 with a 5 coupon pays 25, and a 50 coupon
        // pays 0.
        long pay = cost - (coupon == null ? 0 : Math.min(coupon.price, cost));
        require(u.balance >= pay, NO_BALANCE, "balance not enough");
        u.balance -= pay;
        if (coupon != null) coupon.status = 2;
        int oldLevel = level(u);
        // exp grows by the full cost, but points only by the amount actually paid.
        u.exp += (int) cost;
        if (pay > 0) credit(u, (int) pay, 1, "Goods bought");
        String addr = "";
        // The last default physical (type 0) receiver of this user supplies the area.
        for (Receipt r : receipts) if (r.user == u && r.def && r.type == 0) addr = firstArea(r.json);
        List<Rec> out = new ArrayList<Rec>();
        for (Object[] it : take) {
            Period p = (Period) it[0]; int n = (Integer) it[1];
            Rec r = new Rec();
            r.orderId = next(); r.time = now; r.user = u; r.period = p; r.ip = ip; r.addr = addr;
            for (int i = 0; i < n; i++) r.numbers.add(String.valueOf(p.pool.remove(p.pool.size() - 1)));
            p.sold += n; p.goods.sold += n; p.recs.add(r); allRecs.add(r); out.add(r);
            u.cart.remove(p.id);
            // The record is already in allRecs, so the closing purchase is part of result A's
            // window.
            if (p.remaining() == 0) close(p, now);
        }
        // Levels are compared before and after the exp gain, so a purchase that crosses a
        // threshold sends one message.
        if (level(u) > oldLevel) message(u, "Level up", "Congratulations! You are now " + levelName(level(u)) + "; claim your level red packet", "26");
        return out;
    }

    /**
     * addr_code holds a JSON array as a string; any parse failure or missing entry gives "".
     */
    static String firstArea(JSONObject receipt) {
        try { return new JSONArray(receipt.optString("addr_code")).getJSONObject(0).optString("name"); }
        catch (Exception e) { return ""; }
    }

    /** Sold out: the draw uses the last 50 purchase times on the whole site (A) and, after the countdown, B. */
    void close(Period p, long now) {
        p.status = 2; p.fullAt = now; p.revealAt = now + delay();
        int from = Math.max(0, allRecs.size() - 50);
        p.calc = new ArrayList<Rec>(allRecs.subList(from, allRecs.size()));
        long a = 0;
        for (Rec r : p.calc) a += Long.parseLong(fmt(r.time, "HHmmssSSS"));
        p.resultA = a;
        openPeriod(p.goods);
    }

    void reveal(Period p, long now) {
        // B is a five-digit number from 10000 to 99999. Example: A = 1000, B = 23456, price 100
        // gives 24456 % 100 = 56, so lucky is 10000057.
        p.resultB = 10000 + rnd.nextInt(90000);
        p.lucky = String.valueOf((p.resultA + p.resultB) % p.goods.price + FIRST_NUMBER);
        // The period is sold out, so every number in range belongs to exactly one record and win
        // is always found.
        for (Rec r : p.recs) if (r.numbers.contains(p.lucky)) p.win = r;
        p.status = 4; p.revealedAt = now;
        WinOrder o = new WinOrder(); o.rec = p.win; p.order = o; orders.add(o);
        message(p.win.user, "You won", "Term " + p.term + " of " + p.goods.name + " is revealed, lucky number " + p.lucky
                + ". Congratulations! Please fill in your delivery address", "3");
    }

    /**
     * Only the caller's own orders match, by purchase order id or period id.
     */
    WinOrder winOrder(User u, String id) {   // by win order id or by activity id
        long n = parseLong(id, -1);
        for (WinOrder o : orders) if (o.rec.user == u && (o.rec.orderId == n || o.rec.period.id == n)) return o;
        throw new Fail(NOT_FOUND, "no such order");
    }

    void submitReceiptFor(User u, String orderId, JSONObject receipt) {
        WinOrder o = winOrder(u, orderId);
        // The address can be changed until shipping; each submit restarts the shipping countdown.
        require(o.status == 4 || o.status == 5, BAD_ARG, "order already shipped");
        checkReceipt(receipt);
        o.receipt = receipt; o.status = 5; o.shipAt = System.currentTimeMillis() + delay();
    }

    void ship(WinOrder o, long now) {
        boolean virtual = o.rec.period.goods.shipping != 0;
        o.express = virtual ? "Automatic top-up" : "Express";
        // A virtual prize reuses the receiver's number. A physical one gets 100000000000 plus a
        // remainder below 900000000000, always 12 digits.
        o.expressNum = virtual ? o.receipt.optString("number") : String.valueOf(100000000000L + Math.abs(rnd.nextLong() % 900000000000L));
        o.status = 6;
        message(o.rec.user, "Prize shipped", o.rec.period.goods.name + " is on its way, " + o.express + " " + o.expressNum, "3");
    }

    void confirmReceipt(User u, String orderId) {
        WinOrder o = winOrder(u, orderId);
        require(o.status == 6, BAD_ARG, "order not shipped");
        o.status = 7;
    }

    // ---------------------------------------------------------------- shows

    Show postShow(User u, Period p, String title, String content, String images) {
        WinOrder o = p.order;
        require(o != null && o.rec.user == u, NOT_FOUND, "not your prize");
        require(o.status == 7, BAD_ARG, "confirm the receipt first");
        require(o.show == null || o.show.status == 8, ALREADY, "already shown");
        Show s = new Show();
        s.id = next(); s.period = p; s.user = u; s.postedAt = System.currentTimeMillis();
        s.title = title == null ? "" : title; s.content = content == null ? "" : content.trim(); s.images = images == null ? "" : images;
        o.show = s; shows.add(s);
        return s;
    }

    void review(Show s, long now) {
        // Approval needs at least 10 characters of trimmed content and a non-empty image list.
        // Approval moves the order to 8; rejection leaves it at 7, so the winner may post again.
        boolean ok = s.content.length() >= 10 && s.images.length() > 0;
        s.status = ok ? 4 : 8; s.verifiedAt = now;
        if (ok) {
            s.period.order.status = 8;
            credit(s.user, 50, 1, "Show reward");
            message(s.user, "Show approved", "Your show was approved: 50 points added", "10");
        } else {
            s.comment = "A show needs at least 10 characters and 1 photo";
            message(s.user, "Show not approved", s.comment, "10");
        }
    }

    // ---------------------------------------------------------------- red packets, points, levels

    Coupon giveCoupon(User u, String title, int price, int min, int days) {
        Coupon c = new Coupon();
        c.id = next(); c.user = u; c.title = title; c.price = price; c.min = min;
        c.desc = min > 0 ? "For orders from " + min : "No minimum";
        // days is widened to long before multiplying.
        c.start = System.currentTimeMillis(); c.end = c.start + days * 86400000L;
        coupons.add(c);
        return c;
    }

    /**
     * There is no floor here, so callers that spend points check the balance first.
     */
    void credit(User u, int amount, int type, String title) {
        CreditRec c = new CreditRec();
        c.user = u; c.amount = amount; c.type = type; c.title = title; c.time = System.currentTimeMillis();
        u.points += type == 1 ? amount : -amount;
        credits.add(c);
    }

    int[] checkin(User u) {
        long today = day(System.currentTimeMillis());
        require(u.checkinDay != today, ALREADY, "already signed in");
        // The streak continues only when the last check-in fell on yesterday's calendar day.
        // Points run 5, 6, 7, 8, 9 and then stay at 10 from day 6 on.
        u.streak = u.checkinDay == day(System.currentTimeMillis() - 86400000L) ? u.streak + 1 : 1;
        u.checkinDay = today;
        int add = 5 + Math.min(u.streak - 1, 5);
        credit(u, add, 1, "Daily check-in");
        return new int[]{u.streak, add};
    }

    /**
     * Once per calendar day; a repeat gives 0 instead of an error.
     */
    int shareCredit(User u) {
        long today = day(System.currentTimeMillis());
        if (u.shareDay == today) return 0;
        u.shareDay = today;
        credit(u, 5, 1, "Share reward");
        return 5;
    }

    /** 100 points buy a 1 yuan red packet (exchanged_credit, added_price). */
    int[] exchange(User u) {
        // Rounds down to whole hundreds: 250 points spend 200 and give a 2 yuan red packet with no
        // minimum, leaving 50.
        int points = u.points / 100 * 100;
        require(points >= 100, NO_POINTS, "100 points needed");
        credit(u, points, 2, "Points exchanged for a red packet");
        giveCoupon(u, "Points exchanged for a red packet", points / 100, 0, 30);   // the balance moves only by purchases and top-ups
        return new int[]{points, points / 100};
    }

    JSONArray levels() { return seed.optJSONArray("levels"); }

    /**
     * Starts at 1 and takes the level of the last row, in array order, whose exp threshold is met,
     * so the seed table's order matters.
     */
    int level(User u) {
        int lv = 1;
        JSONArray l = levels();
        for (int i = 0; l != null && i < l.length(); i++) if (u.exp >= l.optJSONObject(i).optInt("exp")) lv = l.optJSONObject(i).optInt("level");
        return lv;
    }

    /**
     * An unknown level gives an empty object, so its name is "" and its reward 0.
     */
    JSONObject levelRow(int lv) {
        JSONArray l = levels();
        for (int i = 0; l != null && i < l.length(); i++) if (l.optJSONObject(i).optInt("level") == lv) return l.optJSONObject(i);
        return new JSONObject();
    }

    String levelName(int lv) { return levelRow(lv).optString("name"); }

    /**
     * Reachability is checked before marking, so a refused attempt does not use up the claim. The
     * coupon needs an order of 5 times its value.
     */
    void claimLevelReward(User u, int lv) {
        int reward = levelRow(lv).optInt("reward");
        require(reward > 0 && level(u) >= lv, BAD_ARG, "reward not reachable");
        require(u.claimed.add(lv), ALREADY, "reward already claimed");
        giveCoupon(u, "Lv." + lv + " level red packet", reward, reward * 5, 30);
    }

    // ---------------------------------------------------------------- receivers

    static void checkReceipt(JSONObject j) {
        if (j.optInt("shipping_type") == 0)
            require(!j.optString("name").isEmpty() && !j.optString("phone").isEmpty() && !j.optString("address").isEmpty(),
                    BAD_ARG, "name, phone and address required");
        else require(!j.optString("number").isEmpty(), BAD_ARG, "number required");
    }

    /**
     * Creates a receiver when r is null, otherwise edits it. The first receiver of a type for a
     * user becomes its default anyway, and a new default clears the flag on the others of that
     * type.
     */
    Receipt saveReceipt(User u, Receipt r, JSONObject j) {
        checkReceipt(j);
        if (r == null) { r = new Receipt(); r.id = next(); r.user = u; receipts.add(r); }
        r.type = j.optInt("shipping_type"); r.json = j;
        boolean first = true;
        for (Receipt o : receipts) if (o != r && o.user == u && o.type == r.type) first = false;
        r.def = first || j.optInt("default") == 1;
        if (r.def) for (Receipt o : receipts) if (o != r && o.user == u && o.type == r.type) o.def = false;
        return r;
    }

    Receipt receipt(User u, String id) {
        for (Receipt r : receipts) if (r.user == u && r.id == parseLong(id, -1)) return r;
        throw new Fail(NOT_FOUND, "no such receipt");
    }

    /**
     * When the default goes, the first remaining receiver of the same user and type takes over.
     */
    void removeReceipt(Receipt r) {
        receipts.remove(r);
        if (r.def) for (Receipt o : receipts) if (o.user == r.user && o.type == r.type) { o.def = true; break; }
    }

    // ---------------------------------------------------------------- pay orders (www.store.example)

    Pay pay(User u, String id) {
        Pay p = pays.get(id);
        require(p != null && p.user == u, NOT_FOUND, "no such pay order");
        return p;
    }

    /** The billing side reports a charge paid (or failed): the money goes to the balance, then the purchase. */
    void settle(Pay p, boolean paid) {
        if (p.status >= 2) return;
        long now = System.currentTimeMillis();
        if (!paid) { p.status = 4; p.txn.status = 2; p.reason = "not paid"; return; }
        User u = p.user;
        u.balance += p.amount;
        p.txn.status = 1; p.txn.balance = u.balance; p.txn.time = now;
        User inviter = users.get(parseLong(u.inviter, -1));
        // The rebate is a tenth, rounded down: 25 gives 2 and 9 gives none.
        if (inviter != null && p.amount / 10 > 0) {
            Reward r = new Reward(); r.inviter = inviter; r.partner = u; r.amount = p.amount / 10; r.time = now;
            rewards.add(r);   // recorded for the rebate screen; the balance moves only by purchases and top-ups
            message(inviter, "Friend rebate", "A friend you invited topped up: rebate " + r.amount + " recorded", "19");
        }
        p.status = 2;
        try {
            if (!p.activityId.isEmpty()) {
                List<Object[]> items = new ArrayList<Object[]>();
                items.add(new Object[]{period(p.activityId), p.quantity});
                // A single-activity order buys the stored quantity, while a cart order buys the
                // listed cart entries; both use a fixed loopback address.
                p.bought = buy(u, items, p.coupon, "127.0.0.1");
            } else if (!p.buyList.isEmpty()) {
                p.bought = buy(u, cartItems(u, new JSONArray(p.buyList)), p.coupon, "127.0.0.1");
            } else {
                message(u, "Top-up done", "Top-up of " + p.amount + " added to your balance", "0");
            }
        } catch (Fail f) {
            p.status = 4; p.reason = f.getMessage();
            message(u, "Purchase failed", "The " + p.amount + " paid went to your balance: " + f.getMessage(), "0");
        } catch (Exception e) {
            p.status = 4; p.reason = String.valueOf(e);
        }
    }

    /**
     * Ids that are unknown or not in the cart are skipped, and the quantity comes from the cart
     * entry; closed periods are skipped later by buy().
     */
    List<Object[]> cartItems(User u, JSONArray ids) {
        List<Object[]> items = new ArrayList<Object[]>();
        for (int i = 0; i < ids.length(); i++) {
            long id = parseLong(ids.optString(i), -1);
            long[] e = u.cart.get(id);
            if (e != null && periods.containsKey(id)) items.add(new Object[]{periods.get(id), (int) e[0]});
        }
        return items;
    }

    // ---------------------------------------------------------------- messages

    void message(User u, String title, String content, String command) {
        Msg m = new Msg();
        // Ids run from 1 across all users, unique while the list only grows. status stays 0.
        m.id = msgs.size() + 1; m.user = u; m.title = title; m.content = content; m.command = command;
        m.time = System.currentTimeMillis(); m.type = 1;
        msgs.add(m);
    }

    // ---------------------------------------------------------------- weekly ranking

    /** Per ISO week with purchases: {year, week, start, end, top user}. Newest first. */
    List<Object[]> weeks() {
        // Monday-first weeks with at least 4 days in the first week follow ISO numbering. The key
        // uses the week-year, so late-December purchases can fall into week 1 of the next year.
        Map<String, Object[]> weeks = new LinkedHashMap<String, Object[]>();
        Map<String, Map<User, Integer>> units = new HashMap<String, Map<User, Integer>>();
        for (Rec r : allRecs) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setFirstDayOfWeek(Calendar.MONDAY); c.setMinimalDaysInFirstWeek(4); c.setTimeInMillis(r.time);
            int year = c.getWeekYear(), week = c.get(Calendar.WEEK_OF_YEAR);
            String key = year + "-" + week;
            if (!weeks.containsKey(key)) {
                // Moves to the Monday of the same week, keeping the record's time of day; the end
                // is six days later.
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                long start = c.getTimeInMillis();
                weeks.put(key, new Object[]{year, week, fmt(start, "yyyy-MM-dd"), fmt(start + 6 * 86400000L, "yyyy-MM-dd"), null});
                units.put(key, new HashMap<User, Integer>());
            }
            Map<User, Integer> m = units.get(key);
            m.put(r.user, (m.containsKey(r.user) ? m.get(r.user) : 0) + r.numbers.size());
        }
        List<Object[]> out = new ArrayList<Object[]>();
        for (Map.Entry<String, Object[]> e : weeks.entrySet()) {
            User top = null;
            for (Map.Entry<User, Integer> m : units.get(e.getKey()).entrySet())
                if (top == null || m.getValue() > units.get(e.getKey()).get(top)) top = m.getKey();
            e.getValue()[4] = top;
            // Weeks are first seen in purchase order, so inserting at the front lists the newest
            // first.
            out.add(0, e.getValue());
        }
        return out;
    }
}
