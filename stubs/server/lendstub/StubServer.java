// A stand-in for the lending platform's REST backend (API under /api/, plain web pages elsewhere), for tests and local runs; state in memory.
package lendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import lendstub.Store.Acct;
import lendstub.Store.ApiError;

import static lendstub.Store.err;
import static lendstub.Store.now;
import static lendstub.Store.o;
import static lendstub.Store.page;
import static lendstub.Store.s;

/**
 * HTTP, routing, identities, captcha, SMS, tokens and the HMAC check. Start with {@link #start(int)} (tests) or main
 * (local runs); point the app at it with -Dlending.api.url=apiUrl() -Dlending.site.url=siteUrl().
 */
public class StubServer {
    static final String CID = "1005", TOKEN_ILLEGAL = "identity.error.access_token_illegal", PASSWORD_ILLEGAL = "identity.error.password_illegal";
    static final String ALNUM = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    static final long WINDOW = 300, TOKEN_LIFE = 7200, MAX_TOKEN_LIFE = 1209600;
    static final SecureRandom RND = new SecureRandom();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Tok { String id, secret, refresh, uid; long expires; }

    /** A captcha (answer) or an SMS code (answer = the code). */
    static class Code { String id, mobile, answer; long expires; int tries; boolean passed, used; }

    static class Req {
        final String method; final String[] p; final Map<String, String> q, f; final Headers h;
        Req(String method, String[] p, Map<String, String> q, Map<String, String> f, Headers h) {
            this.method = method; this.p = p; this.q = q; this.f = f; this.h = h;
        }
        String seg(int i) { return i < p.length ? p[i] : null; }
        String h(String k) { return h.getFirst(k); }
        /** route = "METHOD a/b/c"; "*" matches any one segment. */
        boolean at(String route) {
            String[] mr = route.split(" "), r = mr[1].split("/");
            if (!mr[0].equals(method) || r.length != p.length) return false;
            for (int i = 0; i < r.length; i++) if (!r[i].equals("*") && !r[i].equals(p[i])) return false;
            return true;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Tok> tokens = new HashMap<>();
    private final Map<String, Code> captchas = new HashMap<>(), sms = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, Long> nonces = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(siteUrl());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 = a free port) and serves until stop(). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String siteUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public String apiUrl() { return siteUrl() + "api/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("lendstub API:  " + s.apiUrl() + "\nlendstub site: " + s.siteUrl()
                + "\nrun the app with -Dlending.api.url=" + s.apiUrl() + " -Dlending.site.url=" + s.siteUrl() + "  (Ctrl-C stops)");
    }

    // ---- test hooks (tests only) ----
    public synchronized String lastSmsCode(String mobile) { Code c = lastSms.get(mobile); return c == null ? null : c.answer; }

    public synchronized String captchaAnswer(String captchaId) { Code c = captchas.get(captchaId); return c == null ? null : c.answer; }

    /** depositId = Deposit.id = the bizSn the pay call returned. Credits the balance and certifies the card. */
    public synchronized void markDepositPaid(String depositId) { store.markPaid(depositId); }

    public synchronized String lastDepositId(String mobile) {
        Acct a = store.byMobile(mobile);
        return a == null || a.deposits.isEmpty() ? null : s(a.deposits.get(0), "id");
    }

    /** Registers like the app does (random salt, hashConcat(salt, password)); returns the uid. */
    public synchronized String registerUser(String mobile, String password) {
        if (store.byMobile(mobile) != null) throw new IllegalStateException(mobile + " is registered");
        String salt = random(16, ALNUM);
        return store.newAcct(mobile, salt, hashConcat(salt, password), null).id;
    }

    /** Credits a paid bank-transfer deposit of amount (e.g. "10000") to the user; returns the deposit id. */
    public synchronized String fundUser(String mobile, String amount) {
        String sn = store.newDeposit(store.byMobile(mobile), Store.money(amount, true), Store.cn("TRANSFER", "转账充值"), "");
        store.markPaid(sn);
        return sn;
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8", path = ex.getRequestURI().getPath();
        byte[] out;
        try {
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery(), true);
            Map<String, String> f = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), true);
            Object res;
            synchronized (this) {
                if (path.startsWith("/api/")) {
                    res = api(new Req(ex.getRequestMethod(), path.substring(5).split("/"), q, f, ex.getRequestHeaders()));
                    if (!(res instanceof byte[])) res = GSON.toJson(res instanceof String ? new JsonPrimitive((String) res) : (JsonElement) res);
                } else {
                    res = site(path, q);
                    type = "text/html; charset=utf-8";
                }
            }
            if (res instanceof byte[]) type = "image/png";
            out = res instanceof byte[] ? (byte[]) res : ((String) res).getBytes(StandardCharsets.UTF_8);
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(o("code", e.code, "message", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(o("code", "common.error.server", "message", "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        if (status != 200) System.out.println("[lendstub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + new String(out, StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("X-TIMESTAMP", String.valueOf(now()));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object api(Req r) {
        Map<String, String> q = r.q, f = r.f;
        if (r.at("GET identities")) return lookup(r);
        if (r.at("POST identities")) return register(r);
        if (r.at("POST identities/*/password/reset")) return resetPassword(r);
        if (r.at("PUT identities/*/password")) return changePassword(r);
        if (r.at("POST tokens")) return login(r);
        if (r.at("DELETE tokens/*") || r.at("GET tokens/*")) return logout(r);
        if (r.at("POST sms")) return sendSms(r);
        if (r.at("GET sms/*") || r.at("GET sms")) return checkSms(r);
        if (r.at("GET captcha")) return captchaImage(r);
        if (r.at("GET captcha/*")) return checkCaptcha(r);
        if (r.at("GET banks") || r.at("GET provinces") || r.at("GET banners")) return page(q, store.list(r.seg(0)));
        if (r.at("GET cities")) return page(q, Store.filter(store.list("cities"), c -> s(c, "province").equals(q.getOrDefault("province", ""))));
        if (r.at("GET sharings")) return part("sharings", q.getOrDefault("scenario", ""));
        if (r.at("GET loans")) return page(q, store.list("loans"));
        if (r.at("GET loans/*")) return store.find("loans", "loanId", r.seg(1));
        if (r.at("GET loans/*/investments") || r.at("GET loans/*/repayments")) {
            store.find("loans", "loanId", r.seg(1));
            return page(q, store.sub(r.seg(2).equals("investments") ? "loanRecords" : "repayments", r.seg(1)));
        }
        if (r.at("GET groups/summary")) return page(q, store.list("groups"));
        if (r.at("GET groups/recommend")) return page(q, store.recommend());
        if (r.at("GET groups/*/summary")) return store.find("groups", "groupLoanId", r.seg(1));
        if (r.at("GET groups/*/detail")) return part("groupDetails", r.seg(1));
        if (r.at("GET groups/*/investments") || r.at("GET groups/*/targets")) {
            store.find("groups", "groupLoanId", r.seg(1));
            return page(q, store.sub(r.seg(2).equals("investments") ? "groupRecords" : "targets", r.seg(1)));
        }
        // everything below needs Authorization
        if (r.at("GET userinfo/*")) return store.userInfo(self(r));
        if (r.at("POST userinfo/*/*")) return store.claim(self(r), r.seg(2), f.get("value"));
        if (r.at("GET profile/personalInfo")) return store.personalInfo(auth(r));
        if (r.at("GET profile/asset")) return store.asset(auth(r));
        if (r.at("POST feedbacks")) return feedback(auth(r), f.getOrDefault("content", "").trim());
        if (r.at("GET cards")) {
            Acct a = auth(r);
            return page(q, a.card == null ? List.of() : List.of(a.card));
        }
        if (r.at("POST cards")) return store.addCard(auth(r), f);
        if (r.at("PUT cards/*")) return store.updateCard(auth(r), r.seg(1), f);
        if (r.at("POST deposits/fastpay")) return store.fastPay(auth(r), f);
        if (r.at("GET deposits")) return page(q, Store.filter(auth(r).deposits, d -> !q.containsKey("sn") || s(d, "id").equals(q.get("sn"))));
        if (r.at("POST withdraws")) return store.withdraw(auth(r), f);
        if (r.at("POST groups/trades")) return store.quit(auth(r), f);
        if (r.at("POST groups/*/investments")) return store.invest(auth(r), store.find("groups", "groupLoanId", r.seg(1)), r.seg(1), f);
        if (r.at("POST investments")) return store.invest(auth(r), store.find("loans", "loanId", f.getOrDefault("loanId", "")), null, f);
        if (r.at("GET investments")) return page(q, auth(r).invests);
        if (r.at("GET investments/profit")) return page(q, auth(r).profits);
        if (r.at("GET transactions")) return page(q, auth(r).trans);
        if (r.at("GET gift")) return page(q, auth(r).gifts);
        if (r.at("GET redpacket/share/detail")) return Store.find(auth(r).shares, "sourceId", q.getOrDefault("sourceId", ""));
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

    // ---- authentication ----
    /** Checks "Authorization: HMAC cid&uid&tid&nonce&ts&hash" against the token; any failure is access_token_illegal. */
    private Acct auth(Req r) {
        String h = r.h("Authorization");
        Map<String, String> a = parse(h != null && h.startsWith("HMAC ") ? h.substring(5).trim() : "", false);
        Tok t = tokens.get(a.getOrDefault("tid", ""));
        if (t == null || t.expires < now() || !t.uid.equals(a.get("uid")) || !CID.equals(a.get("cid"))
                || !same(sha(a.get("nonce") + " " + a.get("ts") + " " + CID + " " + t.uid + " " + t.id + " " + t.secret), a.get("hash"))
                || !fresh(a.get("ts"), a.get("nonce")))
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

    /** ts within WINDOW of server time and nonce not seen while that ts is valid. */
    private boolean fresh(String ts, String nonce) {
        long t, now = now();
        try { t = Long.parseLong(ts); } catch (RuntimeException e) { return false; }
        nonces.values().removeIf(x -> x < now);
        if (Math.abs(now - t) > WINDOW || nonce == null || nonce.isEmpty() || nonces.containsKey(nonce)) return false;
        nonces.put(nonce, t + WINDOW);
        return true;
    }

    private Object lookup(Req r) {
        Acct a = "MOBILE".equals(r.q.get("type")) ? store.byMobile(String.valueOf(r.h("X-VALUE"))) : null;
        JsonObject res = o("total", a == null ? 0 : 1, "offset", 0, "count", a == null ? 0 : 1);
        if (a != null) {
            JsonArray items = new JsonArray();
            items.add(o("id", a.id, "salt", a.salt, "loginClaimValue", a.mobile));
            res.add("items", items); // no "items" at all = not registered
        }
        return res;
    }

    private Object register(Req r) {
        String mobile = mobile(r.f.get("mobile")), icode = r.f.getOrDefault("icode", "").trim();
        if (store.byMobile(mobile) != null) throw err("identity.error.mobile_registered", "该手机号已注册");
        Acct inviter = null;
        for (Acct x : store.accts.values()) if (x.icode.equalsIgnoreCase(icode)) inviter = x;
        if (!icode.isEmpty() && inviter == null) throw err("identity.error.icode_illegal", "邀请码不存在");
        String[] pw = password(r);
        useSms(r, mobile);
        Acct a = store.newAcct(mobile, pw[0], pw[1], inviter == null ? null : inviter.id);
        return o("id", a.id, "salt", a.salt);
    }

    private Object resetPassword(Req r) {
        Acct a = user(r.seg(1));
        if (!a.mobile.equals(r.f.get("mobile"))) throw err("identity.error.mobile_mismatch", "手机号与账户不符");
        String[] pw = password(r);
        useSms(r, a.mobile);
        return setPassword(a, pw);
    }

    /** Proof of the old password: X-NAKED-AUTH = nonce&cid&uid&ns&ts&hash, hash signed like a login. */
    private Object changePassword(Req r) {
        Acct a = user(r.seg(1));
        Map<String, String> n = parse(r.h("X-NAKED-AUTH"), false);
        String nonce = n.getOrDefault("nonce", n.get("ns")), ts = n.get("ts");
        if (n.get("hash") == null) throw new ApiError(401, TOKEN_ILLEGAL, "缺少身份验证信息");
        if (!a.id.equals(n.get("uid")) || !CID.equals(n.get("cid")) || !same(sha(nonce + " " + ts + " " + CID + " " + a.id + " " + a.hash), n.get("hash")))
            throw err(PASSWORD_ILLEGAL, "原密码错误");
        if (!fresh(ts, nonce)) throw err("identity.error.request_expired", "请求已过期，请检查手机时间");
        return setPassword(a, password(r));
    }

    private Object setPassword(Acct a, String[] pw) {
        a.salt = pw[0];
        a.hash = pw[1];
        tokens.values().removeIf(t -> t.uid.equals(a.id)); // every session of the user ends
        return o("id", a.id, "salt", a.salt);
    }

    private Object login(Req r) {
        Map<String, String> f = r.f;
        Acct a = user(f.getOrDefault("uid", ""));
        if (!CID.equals(f.get("cid")) || !same(sha(f.get("nonce") + " " + f.get("ts") + " " + CID + " " + a.id + " " + a.hash), f.get("hash")))
            throw err(PASSWORD_ILLEGAL, "密码错误");
        if (!fresh(f.get("ts"), f.get("nonce"))) throw err("identity.error.request_expired", "请求已过期，请检查手机时间");
        Tok t = new Tok();
        t.id = random(16, ALNUM);
        t.secret = random(32, ALNUM);
        t.refresh = random(32, ALNUM);
        t.uid = a.id;
        t.expires = now() + Math.max(60, Math.min(MAX_TOKEN_LIFE, Store.num(f.get("timeout"), (int) TOKEN_LIFE)));
        tokens.values().removeIf(x -> x.expires < now());
        tokens.put(t.id, t);
        JsonObject tok = o("id", t.id, "hash", t.secret, "refreshToken", t.refresh), res = tok.deepCopy();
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
        if (m == null || !m.matches("1\\d{10}")) throw err("identity.error.mobile_illegal", "手机号码格式不正确");
        return m;
    }

    private static String[] password(Req r) {
        String salt = r.f.getOrDefault("salt", ""), hash = r.f.getOrDefault("hash", "");
        if (salt.isEmpty() || salt.equals("*") || hash.isEmpty()) throw err("identity.error.password_empty", "密码不能为空");
        return new String[]{salt, hash};
    }

    // ---- captcha and SMS ----
    private Object captchaImage(Req r) {
        Code c = new Code();
        c.id = r.q.getOrDefault("iid", "");
        if (c.id.isEmpty()) throw err("captcha.error.id_missing", "缺少验证码标识");
        c.answer = random(4, "0123456789");
        c.expires = now() + 600;
        captchas.values().removeIf(x -> x.expires < now());
        captchas.put(c.id, c);
        return captcha(c.answer, Math.min(400, Math.max(60, Store.num(r.q.get("w"), 120))), Math.min(200, Math.max(20, Store.num(r.q.get("h"), 40))));
    }

    private Object checkCaptcha(Req r) {
        Code c = captchas.get(r.seg(1));
        if (c == null || c.expires < now() || c.tries >= 5) throw err("captcha.error.expired", "图形验证码已失效，请刷新");
        c.tries++;
        if (!c.answer.equalsIgnoreCase(r.q.getOrDefault("a", "").trim())) throw err("captcha.error.answer_illegal", "图形验证码错误");
        c.passed = true;
        return "true";
    }

    /** Needs X-CAPTCHA with a live captcha that was answered (here or through GET captcha/<id>). */
    private Object sendSms(Req r) {
        String mobile = mobile(r.f.get("mobile"));
        Map<String, String> x = parse(r.h("X-CAPTCHA"), false);
        Code cap = captchas.get(x.getOrDefault("capid", ""));
        if (cap == null || cap.expires < now()) throw err("captcha.error.expired", "图形验证码已失效，请刷新");
        if (!cap.passed && !cap.answer.equalsIgnoreCase(x.getOrDefault("capanswer", ""))) throw err("captcha.error.answer_illegal", "图形验证码错误");
        cap.passed = true;
        Code c = new Code();
        c.id = random(16, ALNUM);
        c.mobile = mobile;
        c.answer = String.format("%06d", RND.nextInt(1000000));
        c.expires = now() + 600;
        sms.values().removeIf(y -> y.expires < now());
        sms.put(c.id, c);
        lastSms.put(mobile, c);
        System.out.println("[lendstub] SMS to " + mobile + ": code " + c.answer + " (codeId " + c.id + ")");
        return o("codeId", c.id);
    }

    /** An unknown code id (the app may send none) falls back to the last code sent to the mobile. */
    private Code smsFor(String id, String mobile) {
        Code c = id == null ? null : sms.get(id);
        return c != null ? c : lastSms.get(mobile);
    }

    private Object checkSms(Req r) {
        String mobile = r.q.getOrDefault("mobile", "");
        Code c = smsFor(r.seg(1), mobile);
        if (c == null || !c.mobile.equals(mobile) || c.used || c.expires < now() || c.tries >= 5) throw err("sms.error.expired", "短信验证码已失效，请重新获取");
        c.tries++;
        if (!c.answer.equals(r.q.getOrDefault("code", "").trim())) throw err("sms.error.code_illegal", "短信验证码错误");
        return "true";
    }

    /** X-SMS = cid&mobile&smscodeid&&smscode; the code is used up by the call. */
    private void useSms(Req r, String mobile) {
        Map<String, String> x = parse(r.h("X-SMS"), false);
        Code c = smsFor(x.get("smscodeid"), mobile);
        if (c == null || !mobile.equals(x.get("mobile")) || !c.mobile.equals(mobile) || c.used || c.expires < now() || c.tries >= 5
                || !c.answer.equals(x.get("smscode")))
            throw err("sms.error.code_illegal", "短信验证码错误或已失效");
        c.used = true;
    }

    private Object feedback(Acct a, String content) {
        if (content.isEmpty() || content.length() > 500) throw err("feedback.error.content_illegal", "反馈内容不能为空且不超过500字");
        JsonObject fb = o("content", content, "subject", "意见反馈");
        feedbacks.add(fb);
        System.out.println("[lendstub] feedback from " + a.mobile + ": " + content);
        return fb;
    }

    // ---- site pages and pictures ----
    private Object site(String path, Map<String, String> q) {
        if (path.endsWith(".png")) return picture(path);
        if (path.equals("/h5/pay")) return store.payPage(q.getOrDefault("sn", ""));
        StringBuilder b = new StringBuilder("<html><head><meta charset='utf-8'><title>示例平台</title></head><body><h3>示例平台（测试页面）</h3><p>")
                .append(esc(path)).append("</p>");
        if (q.containsKey("uid")) {
            Tok t = tokens.get(q.getOrDefault("tid", ""));
            Acct a = store.accts.get(q.get("uid"));
            boolean ok = t != null && a != null && t.uid.equals(a.id) && t.secret.equals(q.get("tokenSecret")) && t.expires >= now();
            b.append(ok ? "<p>已登录：" + Store.mask(a.mobile) + "，邀请码 " + a.icode + "</p>" : "<p>登录信息无效，请重新登录</p>");
        }
        if (q.containsKey("icode")) b.append("<p>邀请码：").append(esc(q.get("icode"))).append("</p>");
        return b.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    /** A gradient picture whose colours come from the path (banners, icons, share images). */
    private static byte[] picture(String path) {
        int w = path.contains("banner") ? 640 : 200, h = path.contains("banner") ? 240 : 200, c = path.hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(c & 0xFFFFFF), w, h, new Color((c >>> 8) & 0xFFFFFF)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 120));
        g.fillOval(w / 4, h / 4, h / 2, h / 2);
        g.dispose();
        return png(img);
    }

    /** The captcha digits drawn as seven-segment strokes (no fonts needed), with noise lines. */
    private static byte[] captcha(String digits, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(236, 240, 246));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(w), RND.nextInt(h), RND.nextInt(w), RND.nextInt(h));
        }
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] line = {{0, 0, 1, 0}, {1, 0, 1, 1}, {1, 1, 1, 2}, {0, 2, 1, 2}, {0, 1, 0, 2}, {0, 0, 0, 1}, {0, 1, 1, 1}}; // a..g
        int cw = w / (digits.length() + 1), sw = cw / 2, half = h * 3 / 10;
        g.setStroke(new BasicStroke(Math.max(2f, h / 14f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < digits.length(); i++) {
            int x = cw / 2 + i * cw + RND.nextInt(cw / 4 + 1), y = h / 5 + RND.nextInt(h / 10 + 1), m = segs[digits.charAt(i) - '0'], k = sw / 4;
            g.setColor(new Color(RND.nextInt(110), RND.nextInt(110), RND.nextInt(110)));
            for (int s = 0; s < 7; s++)
                if ((m >> s & 1) != 0) g.drawLine(x + line[s][0] * sw + (2 - line[s][1]) * k, y + line[s][1] * half,
                        x + line[s][2] * sw + (2 - line[s][3]) * k, y + line[s][3] * half);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- hashing and parsing (as util/SecurityUtils on the app side) ----
    /** URL-safe Base64 of SHA-256, "=" padding kept. */
    static String sha(String s) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password hash the app stores: sha(salt + " " + password) without "=". */
    static String hashConcat(String a, String b) { return sha((a == null ? "" : a) + " " + (b == null ? "" : b)).replace("=", ""); }

    static boolean same(String want, String got) {
        return got != null && MessageDigest.isEqual(want.getBytes(StandardCharsets.UTF_8), got.getBytes(StandardCharsets.UTF_8));
    }

    static String random(int len, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(alphabet.charAt(RND.nextInt(alphabet.length())));
        return b.toString();
    }

    /** k=v pairs split on "&" then on the first "="; empty pairs skipped; decode for query strings and forms. */
    static Map<String, String> parse(String s, boolean decode) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(decode ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k, decode ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
        }
        return m;
    }
}
