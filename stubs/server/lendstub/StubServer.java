// A stand-in for the lending platform's REST backend (API under /api/, plain web pages elsewhere), for tests and local runs; state in memory.
package lendstub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

import lendstub.Store.Acct;
import lendstub.Store.ApiError;

import static lendstub.Store.*;

/** HTTP, routing, identities, captcha, SMS, tokens, the HMAC check and test hooks; the money side is in Store. */
public class StubServer {
    static final String CID = "1005", TOKEN_ILLEGAL = "identity.error.access_token_illegal", PASSWORD_ILLEGAL = "identity.error.password_illegal";
    static final String ALNUM = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static final long WINDOW = 300, TOKEN_LIFE = 7200, MAX_TOKEN_LIFE = 1209600;
    static final SecureRandom RND = new SecureRandom();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Tok { String id, secret, uid; long expires; }

    /** A captcha or an SMS code (answer = the code). */
    static class Code { String mobile, answer; long expires = now() + 600; int tries; boolean passed, used; }

    static class Req {
        final String method; final String[] p; final Map<String, String> q, f; final Headers h;
        Req(String method, String[] p, Map<String, String> q, Map<String, String> f, Headers h) { this.method = method; this.p = p; this.q = q; this.f = f; this.h = h; }
        String seg(int i) { return i < p.length ? p[i] : null; }
        /** route = "METHOD a/b/c"; "*" matches any one path segment. */
        boolean at(String route) { return (method + " " + String.join("/", p)).matches(route.replace("*", "[^/]+")); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, Code> captchas = new HashMap<>(), sms = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, Long> nonces = new HashMap<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(siteUrl());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Serves on 127.0.0.1:port (0 = a free port) until stop(). */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String siteUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public String apiUrl() { return siteUrl() + "api/"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("lendstub API " + s.apiUrl() + ", site " + s.siteUrl() + "\nrun the app with -Dlending.api.url=" + s.apiUrl()
                + " -Dlending.site.url=" + s.siteUrl() + "; Ctrl-C stops");
    }

    // ---- test hooks, for tests only ----
    public synchronized String lastSmsCode(String mobile) { Code c = lastSms.get(mobile); return c == null ? null : c.answer; }
    public synchronized String captchaAnswer(String captchaId) { Code c = captchas.get(captchaId); return c == null ? null : c.answer; }
    /** depositId = Deposit.id = the bizSn that POST deposits/fastpay returned; credits the balance and verifies the card. */
    public synchronized void markDepositPaid(String depositId) { store.markPaid(depositId); }
    public synchronized String lastDepositId(String mobile) { Acct a = store.byMobile(mobile); return a == null || a.deposits.isEmpty() ? null : s(a.deposits.get(0), "id"); }

    /** Registers as the app does (random salt, hashConcat(salt, password)); returns the uid. */
    public synchronized String registerUser(String mobile, String password) {
        if (store.byMobile(mobile) != null) throw new IllegalStateException(mobile + " is registered");
        String salt = random(16, ALNUM);
        return store.newAcct(mobile, salt, hashConcat(salt, password), null).id;
    }

    /** Adds a paid bank-transfer deposit of amount (e.g. "10000") to the user's balance; returns its id. */
    public synchronized String fundUser(String mobile, String amount) {
        Acct a = store.byMobile(mobile);
        if (a == null) throw new IllegalArgumentException(mobile + " is not registered");
        String sn = store.newDeposit(a, money(amount, true), cn("TRANSFER", "转账充值"), "");
        store.markPaid(sn);
        return sn;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "text/html; charset=utf-8", path = ex.getRequestURI().getPath();
        Object res;
        try {
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), true), f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
            synchronized (this) {
                if (!path.startsWith("/api/")) res = site(path, q);
                else {
                    res = api(new Req(ex.getRequestMethod(), path.substring(5).split("/"), q, f, ex.getRequestHeaders()));
                    if (!(res instanceof byte[])) res = GSON.toJson(res instanceof String ? new JsonPrimitive((String) res) : (JsonElement) res);
                    type = "application/json; charset=utf-8";
                }
            }
        } catch (RuntimeException e) {
            ApiError a = e instanceof ApiError ? (ApiError) e : new ApiError(500, "common.error.server", "服务器错误: " + e);
            if (a.status == 500) e.printStackTrace();
            status = a.status;
            type = "application/json; charset=utf-8";
            res = GSON.toJson(o("code", a.code, "message", a.getMessage()));
        }
        byte[] out = res instanceof byte[] ? (byte[]) res : ((String) res).getBytes(StandardCharsets.UTF_8);
        if (status != 200 || Boolean.getBoolean("lendstub.log")) // -Dlendstub.log=true logs every request
            System.out.println("[lendstub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + (status != 200 ? " " + res : ""));
        ex.getResponseHeaders().set("X-TIMESTAMP", String.valueOf(now()));
        ex.getResponseHeaders().set("Content-Type", res instanceof byte[] ? "image/png" : type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object api(Req r) {
        Map<String, String> q = r.q, f = r.f;
        if (r.at("GET identities")) return lookup(r);
        if (r.at("POST identities")) return register(r);
        if (r.at("POST identities/*/password/reset")) return resetPassword(r);
        if (r.at("PUT identities/*/password")) return changePassword(r);
        if (r.at("POST tokens")) return login(r);
        if (r.at("DELETE tokens/*")) return logout(r);
        if (r.at("POST sms")) return sendSms(r);
        if (r.at("GET sms/*") || r.at("GET sms")) return checkSms(r);
        if (r.at("GET captcha")) return captchaImage(r);
        if (r.at("GET captcha/*")) return checkCaptcha(r);
        if (r.at("GET banks") || r.at("GET provinces") || r.at("GET banners") || r.at("GET loans") || r.at("GET groups/summary")) return page(q, store.list(r.seg(0)));
        if (r.at("GET cities")) return page(q, filter(store.list("cities"), c -> !q.containsKey("province") || s(c, "province").equals(q.get("province"))));
        if (r.at("GET sharings")) return part("sharings", v(q, "scenario"));
        if (r.at("GET loans/*")) return find(store.list("loans"), "loanId", r.seg(1));
        if (r.at("GET loans/*/investments") || r.at("GET loans/*/repayments"))
            return page(q, store.sub(r.seg(2).equals("investments") ? "loanRecords" : "repayments", s(find(store.list("loans"), "loanId", r.seg(1)), "loanId")));
        if (r.at("GET groups/recommend")) return page(q, store.recommend());
        if (r.at("GET groups/*/summary")) return find(store.list("groups"), "groupLoanId", r.seg(1));
        if (r.at("GET groups/*/detail")) return part("groupDetails", r.seg(1));
        if (r.at("GET groups/*/investments") || r.at("GET groups/*/targets"))
            return page(q, store.sub(r.seg(2).equals("investments") ? "groupRecords" : "targets", s(find(store.list("groups"), "groupLoanId", r.seg(1)), "groupLoanId")));
        // the rest needs Authorization
        if (r.at("GET userinfo/*")) return store.userInfo(self(r));
        if (r.at("POST userinfo/*/*")) return store.claim(self(r), r.seg(2), v(f, "value"));
        if (r.at("GET profile/personalInfo")) return store.personalInfo(auth(r));
        if (r.at("GET profile/asset")) return store.asset(auth(r));
        if (r.at("POST feedbacks")) return feedback(auth(r), v(f, "content"));
        if (r.at("GET cards")) { Acct a = auth(r); return page(q, a.card == null ? List.of() : List.of(a.card)); }
        if (r.at("POST cards")) return store.addCard(auth(r), f);
        if (r.at("PUT cards/*")) return store.updateCard(auth(r), r.seg(1), f);
        if (r.at("POST deposits/fastpay")) return store.fastPay(auth(r), f);
        if (r.at("GET deposits")) return page(q, filter(auth(r).deposits, d -> !q.containsKey("sn") || s(d, "id").equals(q.get("sn"))));
        if (r.at("POST withdraws")) return store.withdraw(auth(r), f);
        if (r.at("POST groups/trades")) return store.quit(auth(r), f);
        if (r.at("POST groups/*/investments")) return store.invest(auth(r), find(store.list("groups"), "groupLoanId", r.seg(1)), r.seg(1), f);
        if (r.at("POST investments")) return store.invest(auth(r), find(store.list("loans"), "loanId", v(f, "loanId")), null, f);
        if (r.at("GET investments")) return page(q, auth(r).invests);
        if (r.at("GET investments/profit")) return page(q, auth(r).profits);
        if (r.at("GET transactions")) return page(q, auth(r).trans);
        if (r.at("GET gift")) return page(q, auth(r).gifts);
        if (r.at("GET redpacket/share/detail")) return find(auth(r).shares, "sourceId", v(q, "sourceId"));
        if (r.at("GET redpacket/share/summary")) return store.shareSummary(auth(r));
        if (r.at("GET redpacket/shares")) return page(q, auth(r).shares);
        if (r.at("GET redPacketReceive/summary")) return store.receiveSummary(auth(r));
        if (r.at("GET redPacketReceive/list")) return page(q, auth(r).packets);
        if (r.at("PUT redPacketReceive/open/*")) return store.open(auth(r), r.seg(2));
        throw new ApiError(404, "common.error.not_found", "接口不存在: " + r.method + " " + String.join("/", r.p));
    }

    private JsonElement part(String key, String id) {
        JsonElement e = store.data.getAsJsonObject(key).get(id);
        if (e == null) throw new ApiError(404, "common.error.not_found", "找不到: " + id);
        return e;
    }

    // ---- identities and tokens ----
    /** "Authorization: HMAC cid&uid&tid&nonce&ts&hash" checked against the token; any failure is access_token_illegal. */
    private Acct auth(Req r) {
        String h = r.h.getFirst("Authorization");
        Map<String, String> a = parse(h != null && h.startsWith("HMAC ") ? h.substring(5).trim() : "", false);
        Tok t = tokens.get(v(a, "tid"));
        if (t == null || t.expires < now() || !t.uid.equals(a.get("uid")) || !CID.equals(a.get("cid"))
                || !same(sha(a.get("nonce") + " " + a.get("ts") + " " + CID + " " + t.uid + " " + t.id + " " + t.secret), a.get("hash")) || !fresh(a.get("ts"), a.get("nonce")))
            throw new ApiError(401, TOKEN_ILLEGAL, "登录已失效，请重新登录");
        Acct u = store.accts.get(t.uid);
        store.settle(u);
        return u;
    }

    private Acct self(Req r) {
        Acct a = auth(r);
        if (!a.id.equals(r.seg(1))) throw new ApiError(403, "identity.error.forbidden", "无权访问其他用户的信息");
        return a;
    }

    /** ts within WINDOW of server time, and the nonce unused while that ts is valid. */
    private boolean fresh(String ts, String nonce) {
        long t, now = now();
        try { t = Long.parseLong(ts); } catch (RuntimeException e) { return false; }
        nonces.values().removeIf(x -> x < now);
        if (Math.abs(now - t) > WINDOW || nonce == null || nonce.isEmpty() || nonces.containsKey(nonce)) return false;
        nonces.put(nonce, t + WINDOW);
        return true;
    }

    /** GET identities?type=MOBILE, X-VALUE: mobile. Not registered = an empty "items" list. */
    private Object lookup(Req r) {
        Acct a = "MOBILE".equals(r.q.get("type")) ? store.byMobile(String.valueOf(r.h.getFirst("X-VALUE"))) : null;
        JsonObject res = o("total", a == null ? 0 : 1, "offset", 0, "count", a == null ? 0 : 1);
        res.add("items", GSON.toJsonTree(a == null ? List.of() : List.of(o("id", a.id, "salt", a.salt, "loginClaimValue", a.mobile))));
        return res;
    }

    private Object register(Req r) {
        String mobile = mobile(v(r.f, "mobile")), icode = v(r.f, "icode");
        if (store.byMobile(mobile) != null) throw err("identity.error.mobile_registered", "该手机号已注册");
        Acct inviter = store.accts.values().stream().filter(x -> x.icode.equalsIgnoreCase(icode)).findFirst().orElse(null);
        if (!icode.isEmpty() && inviter == null) throw err("identity.error.icode_illegal", "邀请码不存在");
        String[] pw = password(r);
        Code cap = captchas.get(v(parse(r.h.getFirst("X-CAPTCHA"), false), "capid"));
        if (cap == null || !cap.passed) throw err("captcha.error.answer_illegal", "图形验证码错误");
        useSms(r, mobile);
        Acct a = store.newAcct(mobile, pw[0], pw[1], inviter == null ? null : inviter.id);
        return o("id", a.id, "salt", a.salt);
    }

    private Object resetPassword(Req r) {
        Acct a = user(r.seg(1));
        if (!a.mobile.equals(v(r.f, "mobile"))) throw err("identity.error.mobile_mismatch", "手机号与账户不符");
        String[] pw = password(r);
        useSms(r, a.mobile);
        return setPassword(a, pw);
    }

    /** The old password is proved by X-NAKED-AUTH = nonce&cid&uid&ns&ts&hash, hash signed as for a login. */
    private Object changePassword(Req r) {
        Acct a = user(r.seg(1));
        Map<String, String> n = parse(r.h.getFirst("X-NAKED-AUTH"), false);
        String nonce = n.getOrDefault("nonce", n.get("ns")), ts = n.get("ts");
        if (n.get("hash") == null) throw new ApiError(401, TOKEN_ILLEGAL, "缺少身份验证信息");
        if (!a.id.equals(n.get("uid")) || !CID.equals(n.get("cid")) || !same(sha(nonce + " " + ts + " " + CID + " " + a.id + " " + a.hash), n.get("hash")))
            throw err(PASSWORD_ILLEGAL, "原密码错误");
        if (!fresh(ts, nonce)) throw err("identity.error.request_expired", "请求已过期，请检查手机时间");
        return setPassword(a, password(r));
    }

    /** A new password ends every session of the user. */
    private Object setPassword(Acct a, String[] pw) {
        a.salt = pw[0];
        a.hash = pw[1];
        tokens.values().removeIf(t -> t.uid.equals(a.id));
        return o("id", a.id, "salt", a.salt);
    }

    /** POST tokens: hash = sha(nonce ts cid uid pwHash); the token lives "timeout" seconds (default 2 h, at most 14 days). */
    private Object login(Req r) {
        Map<String, String> f = r.f;
        Acct a = user(v(f, "uid"));
        if (!CID.equals(f.get("cid")) || !same(sha(f.get("nonce") + " " + f.get("ts") + " " + CID + " " + a.id + " " + a.hash), f.get("hash")))
            throw err(PASSWORD_ILLEGAL, "密码错误");
        if (!fresh(f.get("ts"), f.get("nonce"))) throw err("identity.error.request_expired", "请求已过期，请检查手机时间");
        Tok t = new Tok();
        t.id = random(16, ALNUM);
        t.secret = random(32, ALNUM);
        t.uid = a.id;
        t.expires = now() + Math.max(60, Math.min(MAX_TOKEN_LIFE, num(v(f, "timeout"), (int) TOKEN_LIFE)));
        tokens.values().removeIf(x -> x.expires < now());
        tokens.put(t.id, t);
        JsonObject tok = o("id", t.id, "hash", t.secret, "refreshToken", random(32, ALNUM)), res = tok.deepCopy();
        res.add("token", tok);
        return res;
    }

    private Object logout(Req r) {
        Acct a = auth(r);
        Tok t = tokens.get(r.seg(1));
        if (t == null || !t.uid.equals(a.id)) throw new ApiError(404, "identity.error.token_not_found", "令牌不存在");
        tokens.remove(t.id);
        return "true";
    }

    private Acct user(String uid) {
        Acct a = store.accts.get(uid);
        if (a == null) throw new ApiError(404, "identity.error.user_not_found", "用户不存在");
        return a;
    }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw err("identity.error.mobile_illegal", "手机号码格式不正确");
        return m;
    }

    private static String[] password(Req r) {
        String salt = v(r.f, "salt"), hash = v(r.f, "hash");
        if (salt.isEmpty() || salt.equals("*") || hash.isEmpty()) throw err("identity.error.password_empty", "密码不能为空");
        return new String[]{salt, hash};
    }

    // ---- captcha and SMS ----
    private Object captchaImage(Req r) {
        Code c = new Code();
        c.answer = random(4, "2345679"); // no 0, 1, 8: easily misread in segments
        if (v(r.q, "iid").isEmpty()) throw err("captcha.error.id_missing", "缺少验证码标识");
        captchas.values().removeIf(x -> x.expires < now());
        captchas.put(v(r.q, "iid"), c);
        return captcha(c.answer, Math.min(400, Math.max(60, num(v(r.q, "w"), 120))), Math.min(200, Math.max(20, num(v(r.q, "h"), 40))));
    }

    private Object checkCaptcha(Req r) {
        Code c = captchas.get(r.seg(1));
        if (c == null || c.expires < now() || c.tries++ >= 5) throw err("captcha.error.expired", "图形验证码已失效，请刷新");
        if (!c.answer.equals(v(r.q, "a"))) throw err("captcha.error.answer_illegal", "图形验证码错误");
        c.passed = true;
        return "true";
    }

    /** Needs X-CAPTCHA naming a live captcha that is answered in it or was answered through GET captcha/<id>. */
    private Object sendSms(Req r) {
        String mobile = mobile(v(r.f, "mobile"));
        Map<String, String> x = parse(r.h.getFirst("X-CAPTCHA"), false);
        Code cap = captchas.get(v(x, "capid")), c = new Code();
        if (cap == null || cap.expires < now()) throw err("captcha.error.expired", "图形验证码已失效，请刷新");
        if (!cap.passed && !cap.answer.equals(v(x, "capanswer"))) throw err("captcha.error.answer_illegal", "图形验证码错误");
        cap.passed = true;
        c.mobile = mobile;
        c.answer = random(6, "0123456789");
        String id = random(16, ALNUM);
        sms.values().removeIf(y -> y.expires < now());
        sms.put(id, c);
        lastSms.put(mobile, c);
        // Here the SMS code is only printed to standard output and kept for lastSmsCode, whereas
        // the real platform's POST sms delivers the six-digit code to the phone by text message.
        System.out.println("[lendstub] SMS to " + mobile + ": code " + c.answer + " (codeId " + id + ")");
        return o("codeId", id);
    }

    /** A code id that is unknown or missing (the app may send none) means the last code sent to the mobile. */
    private Code smsFor(String id, String mobile) {
        Code c = id == null ? null : sms.get(id);
        c = c != null ? c : lastSms.get(mobile);
        return c == null || !c.mobile.equals(mobile) || c.used || c.expires < now() || c.tries++ >= 5 ? null : c;
    }

    private Object checkSms(Req r) {
        Code c = smsFor(r.seg(1), v(r.q, "mobile"));
        if (c == null) throw err("sms.error.expired", "短信验证码已失效，请重新获取");
        if (!c.answer.equals(v(r.q, "code"))) throw err("sms.error.code_illegal", "短信验证码错误");
        return "true";
    }

    /** X-SMS = cid&mobile&smscodeid&&smscode; a right code is used up. */
    private void useSms(Req r, String mobile) {
        Map<String, String> x = parse(r.h.getFirst("X-SMS"), false);
        Code c = smsFor(x.get("smscodeid"), mobile);
        if (c == null || !mobile.equals(x.get("mobile")) || !c.answer.equals(x.get("smscode"))) throw err("sms.error.code_illegal", "短信验证码错误或已失效");
        c.used = true;
    }

    private Object feedback(Acct a, String content) {
        if (content.isEmpty() || content.length() > 500) throw err("feedback.error.content_illegal", "反馈内容不能为空且不超过500字");
        System.out.println("[lendstub] feedback from " + a.mobile + ": " + content);
        return o("content", content, "subject", "意见反馈");
    }

    // ---- site pages and pictures ----
    /** Any page: a plain HTML page naming the path (and the user, when uid/tid/tokenSecret are valid); *.png: a picture. */
    private Object site(String path, Map<String, String> q) {
        if (path.endsWith(".png")) return picture(path);
        if (path.equals("/h5/pay")) return store.payPage(v(q, "sn"));
        String body = "<p>" + path.replace("<", "&lt;") + "</p>";
        if (q.containsKey("uid")) {
            Tok t = tokens.get(v(q, "tid"));
            Acct a = store.accts.get(v(q, "uid"));
            body += t != null && a != null && t.uid.equals(a.id) && t.secret.equals(q.get("tokenSecret")) && t.expires >= now()
                    ? "<p>已登录：" + mask(a.mobile) + "，邀请码 " + a.icode + "</p>" : "<p>登录信息无效，请重新登录</p>";
        }
        return "<html><head><meta charset='utf-8'><title>示例平台</title></head><body><h3>示例平台（测试页面）</h3>" + body + "</body></html>";
    }

    private static byte[] picture(String path) {
        BufferedImage img = new BufferedImage(path.contains("banner") ? 640 : 200, path.contains("banner") ? 240 : 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        return png(img, g);
    }

    /** Digits drawn as slanted seven-segment strokes (no fonts needed) over noise lines. */
    private static byte[] captcha(String digits, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(236, 240, 246));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(w), RND.nextInt(h), RND.nextInt(w), RND.nextInt(h));
        }
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] line = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}}; // segments a..g
        int cw = w / (digits.length() + 1), sw = cw / 2, half = h * 3 / 10, k = sw / 4;
        g.setStroke(new BasicStroke(Math.max(2f, h / 14f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < digits.length(); i++) {
            int x = cw / 2 + i * cw + RND.nextInt(cw / 4 + 1), y = h / 5 + RND.nextInt(h / 10 + 1), m = segs[digits.charAt(i) - '0'];
            g.setColor(new Color(RND.nextInt(110), RND.nextInt(110), RND.nextInt(110)));
            for (int j = 0; j < 7; j++) {
                int[] l = line[j];
                if ((m >> j & 1) != 0) g.drawLine(x + l[0] * sw + (2 - l[1]) * k, y + l[1] * half, x + l[2] * sw + (2 - l[3]) * k, y + l[3] * half);
            }
        }
        return png(img, g);
    }

    private static byte[] png(BufferedImage img, Graphics2D g) {
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", b); } catch (IOException e) { throw new UncheckedIOException(e); }
        return b.toByteArray();
    }

    // ---- hashing and parsing, as util/SecurityUtils does on the app side ----
    /** URL-safe Base64 of SHA-256, "=" padding kept. */
    static String sha(String x) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(x.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored password hash: sha(salt + " " + password) without "=". */
    static String hashConcat(String salt, String password) { return sha(salt + " " + password).replace("=", ""); }

    static boolean same(String want, String got) { return got != null && MessageDigest.isEqual(want.getBytes(StandardCharsets.UTF_8), got.getBytes(StandardCharsets.UTF_8)); }

    static String random(int len, String alphabet) {
        StringBuilder b = new StringBuilder();
        while (b.length() < len) b.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return b.toString();
    }

    /** k=v pairs split on "&", then on the first "="; empty pairs skipped; URL-decoded for queries and forms, not for headers. */
    static Map<String, String> parse(String x, boolean decode) {
        Map<String, String> m = new HashMap<>();
        for (String kv : x == null ? new String[0] : x.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), val = i < 0 ? "" : kv.substring(i + 1);
            if (!kv.isEmpty()) m.put(decode ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k, decode ? URLDecoder.decode(val, StandardCharsets.UTF_8) : val);
        }
        return m;
    }
}
