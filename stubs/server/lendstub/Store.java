// State and business logic of the stand-in for the lending platform's REST backend (tests and local runs); all in memory.
package lendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts, products read from data.json, and the money side of the API. Callers hold the server's lock. */
class Store {
    static final BigDecimal Z = BigDecimal.ZERO.setScale(2);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    /** An API failure: HTTP status plus the {code, message} body the app reads. */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One investor. Lists are newest first. */
    static class Acct {
        String id, mobile, salt, hash, icode, inviterId, idName, idNumber;
        long created = now();
        BigDecimal cash = Z, coupon = Z, deposited = Z, withdrawn = Z;
        JsonObject card;
        final List<JsonObject> invests = new ArrayList<>(), trans = new ArrayList<>(), profits = new ArrayList<>(),
                gifts = new ArrayList<>(), packets = new ArrayList<>(), shares = new ArrayList<>(), deposits = new ArrayList<>();
    }

    final JsonObject data;
    final Map<String, Acct> accts = new HashMap<>();
    final Map<String, List<JsonObject>> subs = new HashMap<>();
    final Map<String, String> depositPage = new HashMap<>();
    final String siteUrl;
    private int seq = 1000;

    Store(String siteUrl) {
        this.siteUrl = siteUrl;
        try (InputStream in = Store.class.getResourceAsStream("/lendstub/data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{site}", siteUrl);
            Matcher m = Pattern.compile("\"([+-]\\d+)d\"").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, "\"" + date(now() + Long.parseLong(m.group(1)) * 86400) + "\"");
            data = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot load /lendstub/data.json", e);
        }
    }

    // ---- helpers ----
    static long now() { return System.currentTimeMillis() / 1000; }
    static String date(long sec) { return DATE.format(Instant.ofEpochSecond(sec)); }
    static long time(JsonObject o, String k) { return Instant.parse(o.get(k).getAsString()).getEpochSecond(); }
    static String plusMonths(int months) { return DATE.format(ZonedDateTime.now(ZoneOffset.UTC).plusMonths(months)); }
    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    static BigDecimal n(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() || s(o, k).isEmpty() ? BigDecimal.ZERO : e.getAsBigDecimal(); }
    static String code(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && e.isJsonObject() ? s(e.getAsJsonObject(), "code") : ""; }
    static BigDecimal m2(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }
    static JsonObject cn(String code, String name) { return o("code", code, "name", name); }
    static JsonObject copy(JsonObject o) { return o.deepCopy(); }
    static String mask(String mobile) { return mobile.substring(0, 3) + "****" + mobile.substring(7); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
        }
        return j;
    }

    static ApiError err(String code, String message) { return new ApiError(400, code, message); }

    /** A money amount from a form field: a number with at most two decimals, else an error. */
    static BigDecimal money(String v, boolean positive) {
        if (!positive && (v == null || v.trim().isEmpty())) return Z;
        try {
            BigDecimal d = new BigDecimal(v.trim());
            if (d.stripTrailingZeros().scale() <= 2 && (!positive || d.signum() > 0) && d.signum() >= 0) return m2(d);
        } catch (RuntimeException ignored) {
        }
        throw err("common.error.amount_illegal", "输入的金额不合法");
    }

    /** The list envelope; offset/limit from the query (absent limit = everything). */
    static JsonObject page(Map<String, String> q, List<JsonObject> all) {
        int off = Math.max(0, num(q.get("offset"), 0)), lim = num(q.get("limit"), 0);
        if (lim <= 0) lim = Integer.MAX_VALUE;
        JsonArray items = new JsonArray();
        for (int i = off; i < all.size() && i - off < lim; i++) items.add(all.get(i));
        return o("total", all.size(), "offset", off, "count", items.size(), "items", items);
    }

    static int num(String v, int def) {
        try { return v == null ? def : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return def; }
    }

    String next(String prefix) { return prefix + (++seq); }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Mutable per-product list (loanRecords, repayments, groupRecords, targets), seeded from data.json. */
    List<JsonObject> sub(String kind, String id) {
        return subs.computeIfAbsent(kind + "/" + id, k -> {
            List<JsonObject> l = new ArrayList<>();
            JsonElement e = data.getAsJsonObject(kind).get(id);
            if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
            return l;
        });
    }

    JsonObject find(String key, String field, String id) {
        for (JsonElement e : data.getAsJsonArray(key)) if (s(e.getAsJsonObject(), field).equals(id)) return e.getAsJsonObject();
        throw new ApiError(404, "common.error.not_found", "找不到: " + id);
    }

    static JsonObject find(List<JsonObject> l, String field, String id) {
        for (JsonObject o : l) if (s(o, field).equals(id)) return o;
        throw new ApiError(404, "common.error.not_found", "找不到: " + id);
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) r.add(o);
        return r;
    }

    // ---- accounts ----
    Acct byMobile(String mobile) {
        for (Acct a : accts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    Acct newAcct(String mobile, String salt, String hash, String inviterId) {
        Acct a = new Acct();
        a.id = String.valueOf(10000 + accts.size() + 1);
        a.mobile = mobile; a.salt = salt; a.hash = hash; a.inviterId = inviterId;
        do a.icode = StubServer.random(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        while (accts.values().stream().anyMatch(x -> x.icode.equals(a.icode)));
        accts.put(a.id, a);
        JsonObject w = data.getAsJsonObject("welcome"), rp = copy(w.getAsJsonObject("redPacket")), eg = w.getAsJsonObject("experienceGold");
        long t = now(), openDays = rp.remove("openDays").getAsLong(), investDays = rp.remove("investDays").getAsLong();
        rp.addProperty("receiveId", next("R"));
        rp.addProperty("receiverId", a.id);
        rp.addProperty("assignTime", date(t));
        rp.addProperty("createTime", date(t));
        rp.addProperty("openDeadline", date(t + openDays * 86400));
        rp.addProperty("investDeadline", date(t + investDays * 86400));
        rp.add("status", cn("ASSIGNED", "未拆开"));
        a.packets.add(rp);
        BigDecimal amt = n(eg, "amount"), rate = n(eg, "interestRate");
        int days = eg.get("days").getAsInt();
        a.gifts.add(o("experienceId", next("E"), "activityId", s(eg, "activityId"), "custId", a.id, "loanId", "", "loanName", s(eg, "loanName"),
                "groupLoanId", "", "repaymentPlanId", "", "comments", s(eg, "comments"),
                "expectedInterest", m2(amt.multiply(rate).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP)).toPlainString(),
                "totalReceivedInterest", "0.00", "amount", m2(amt), "interestRate", rate, "beginDate", date(t), "endDate", date(t + days * 86400L),
                "createTime", date(t), "status", cn("ACTIVE", "收益中")));
        return a;
    }

    /** Time-driven changes: red packets not opened in time expire, shares end, experience gold pays out. */
    void settle(Acct a) {
        long t = now();
        for (JsonObject p : a.packets)
            if (code(p, "status").equals("ASSIGNED") && time(p, "openDeadline") < t) p.add("status", cn("OPEN_EXPIRED", "已过期"));
        for (JsonObject sh : a.shares)
            if (code(sh, "shareStatus").equals("ACTIVE") && time(sh, "assignEndTime") < t) sh.add("shareStatus", cn("EXPIRED", "已过期"));
        for (JsonObject g : a.gifts)
            if (code(g, "status").equals("ACTIVE") && time(g, "endDate") < t) {
                g.add("status", cn("FINISHED", "已结束"));
                g.addProperty("totalReceivedInterest", s(g, "expectedInterest"));
                a.cash = a.cash.add(n(g, "expectedInterest"));
                trans(a, "EXPERIENCE", "体验金收益", true, false, n(g, "expectedInterest"));
            }
    }

    void trans(Acct a, String type, String name, boolean in, boolean coupon, BigDecimal amt) {
        if (amt.signum() == 0) return;
        JsonObject t = cn(type, name);
        a.trans.add(0, o("transId", next("T"), "transSn", "SN" + now() + seq, "acctId", a.id + (coupon ? "-C" : "-A"), "source", "APP",
                "createTime", date(now()), "balance", coupon ? a.coupon : a.cash, "amount", amt, "type", t, "subType", t,
                "flag", in ? cn("IN", "收入") : cn("OUT", "支出"), "acctType", coupon ? cn("COUPON", "红包") : cn("CASH", "现金"), "bizType", t));
    }

    void profit(Acct a, JsonObject inv, String type, String name, BigDecimal amount, BigDecimal interest) {
        a.profits.add(0, o("investmentHistoryId", next("H"), "investmentId", s(inv, "investmentId"), "loanName", s(inv, "loanName"),
                "balance", a.cash.toPlainString(), "investmentAmount", amount.toPlainString(), "receivedInterest", interest.toPlainString(),
                "receivedDate", date(now()), "transactionType", cn(type, name)));
    }

    // ---- profile ----
    JsonObject personalInfo(Acct a) {
        JsonArray cards = new JsonArray();
        if (a.card != null) cards.add(o("bankCode", code(a.card, "bankCode"), "bankName", a.card.getAsJsonObject("bankCode").get("name"),
                "type", "DEBIT", "cardNo", s(a.card, "cardNo")));
        return o("idName", a.idName, "registerTime", date(a.created), "mobile", a.mobile, "name", a.idName, "nickname", mask(a.mobile),
                "idNumber", a.idNumber, "invitationCode", a.icode, "bankCards", cards);
    }

    JsonObject asset(Acct a) {
        BigDecimal amount = Z, principal = Z, expected = Z, profits = Z, exp = Z, activeExp = Z, expProfits = Z;
        int count = 0;
        for (JsonObject i : a.invests) {
            profits = profits.add(n(i, "receivedInterest"));
            if (s(i, "isInvesting").equals("Y")) {
                count++;
                amount = amount.add(n(i, "amount"));
                principal = principal.add(n(i, "principal"));
                expected = expected.add(n(i, "expectInterest"));
            }
        }
        for (JsonObject g : a.gifts) {
            exp = exp.add(n(g, "amount"));
            if (code(g, "status").equals("ACTIVE")) activeExp = activeExp.add(n(g, "amount"));
            expProfits = expProfits.add(n(g, "totalReceivedInterest"));
        }
        return o("totalAmount", a.cash.add(a.coupon).add(principal), "couponAmount", a.coupon, "cashAmount", a.cash, "freezeAmount", Z,
                "totalProfits", profits.add(expProfits), "investedAmount", amount, "investedPrincipal", principal, "availableBalance", a.cash,
                "experienceAmount", m2(exp), "totalDepositAmount", a.deposited, "totalWithdrawAmount", a.withdrawn,
                "activeExperienceAmount", m2(activeExp), "expectedProfits", expected, "experienceProfits", expProfits, "investingCount", count);
    }

    JsonObject userInfo(Acct a) {
        List<JsonObject> l = new ArrayList<>();
        String[][] claims = {{"MOBILE", a.mobile, "手机号"}, {"IDNAME", a.idName, "真实姓名"}, {"IDNUMBER", a.idNumber, "身份证号"}};
        for (String[] c : claims)
            if (c[1] != null) l.add(o("id", a.id + "-" + c[0], "type", c[0], "value", c[1], "description", c[2],
                    "isPrimary", c[0].equals("MOBILE") ? "Y" : "N", "isVerified", "Y", "verificationComment", ""));
        return page(Map.of(), l);
    }

    String claim(Acct a, String type, String value) {
        value = value == null ? "" : value.trim();
        if (a.idName != null && a.idNumber != null) throw err("identity.error.claim_verified", "已完成实名认证，不能修改");
        if (type.equals("IDNAME") && value.length() >= 2 && value.length() <= 20) a.idName = value;
        else if (type.equals("IDNUMBER") && value.matches("\\d{17}[\\dXx]")) {
            String v = value.toUpperCase();
            if (accts.values().stream().anyMatch(x -> x != a && v.equals(x.idNumber))) throw err("identity.error.idnumber_used", "该身份证号已被其他账户使用");
            a.idNumber = v;
        } else throw err("identity.error.claim_illegal", type.equals("IDNAME") ? "姓名格式不正确" : type.equals("IDNUMBER") ? "身份证号格式不正确" : "不支持的认证类型");
        return "true";
    }

    // ---- cards, deposits, withdrawals ----
    JsonObject card(Acct a, String cardId) {
        if (a.card == null || !s(a.card, "cardId").equals(cardId)) throw err("card.error.not_found", "请先绑定银行卡");
        return a.card;
    }

    JsonObject bank(String bankCode) {
        for (JsonObject b : list("banks")) if (s(b, "code").equals(bankCode)) return cn(bankCode, s(b, "name"));
        throw err("card.error.bank_illegal", "请选择银行");
    }

    static String cardNo(String no) {
        if (no == null || !no.trim().matches("\\d{12,19}")) throw err("card.error.card_no_illegal", "银行卡号格式不正确");
        return no.trim();
    }

    JsonObject addCard(Acct a, Map<String, String> f) {
        if (a.idName == null || a.idNumber == null) throw err("card.error.identity_required", "请先完成实名认证");
        if (a.card != null) throw err("card.error.card_exists", "已绑定银行卡");
        JsonObject bank = bank(f.get("bankCode"));
        a.card = o("cardId", next("C"), "cardNo", cardNo(f.get("cardNo")), "bankCode", bank, "branchName", "", "custId", a.id,
                "idCard", a.idNumber, "isBusiness", cn("N", "个人"), "isVerified", cn("N", "未认证"), "mobile", a.mobile, "name", a.idName);
        return a.card;
    }

    JsonObject updateCard(Acct a, String cardId, Map<String, String> f) {
        JsonObject c = card(a, cardId);
        if (f.containsKey("cardNo")) {
            if (code(c, "isVerified").equals("Y")) throw err("card.error.card_verified", "已认证的银行卡不能修改");
            JsonObject bank = bank(f.get("bankCode"));
            c.addProperty("cardNo", cardNo(f.get("cardNo")));
            c.add("bankCode", bank);
            return c;
        }
        String branch = f.getOrDefault("branchName", "").trim();
        if (branch.isEmpty()) throw err("card.error.branch_empty", "支行信息不能为空");
        JsonObject p = find("provinces", "code", f.getOrDefault("province", "")), city = find("cities", "code", f.getOrDefault("city", ""));
        if (!s(city, "province").equals(s(p, "code"))) throw err("card.error.city_illegal", "城市与省份不符");
        c.addProperty("branchName", branch);
        c.add("province", cn(s(p, "code"), s(p, "name")));
        c.add("city", cn(s(city, "code"), s(city, "name")));
        return c;
    }

    JsonObject fastPay(Acct a, Map<String, String> f) {
        BigDecimal amt = money(f.getOrDefault("amount", ""), true);
        card(a, f.get("cardId"));
        String sn = newDeposit(a, amt, cn("FAST_PAY", "快捷充值"), f.getOrDefault("pageUrl", ""));
        return o("content", payPage(sn), "addition", o("amount", amt.toPlainString(), "bizSn", sn, "createTime", s(a.deposits.get(0), "createTime")));
    }

    String newDeposit(Acct a, BigDecimal amt, JsonObject type, String pageUrl) {
        String sn = next("D" + now());
        a.deposits.add(0, o("id", sn, "amount", amt.toPlainString(), "createTime", date(now()), "status", cn("WAITING", "待支付"),
                "statusMsg", "等待支付", "type", type, "cashBalance", a.cash.toPlainString()));
        depositPage.put(sn, pageUrl);
        return sn;
    }

    Object[] deposit(String sn) {
        for (Acct a : accts.values()) for (JsonObject d : a.deposits) if (s(d, "id").equals(sn)) return new Object[]{a, d};
        return null;
    }

    /** The pay page (HTML). Paying happens only through the test hook markDepositPaid. */
    String payPage(String sn) {
        Object[] ad = deposit(sn);
        if (ad == null) return "<html><body><p>订单不存在</p></body></html>";
        Acct a = (Acct) ad[0];
        JsonObject d = (JsonObject) ad[1];
        String back = depositPage.getOrDefault(sn, "");
        return "<html><head><meta charset='utf-8'><title>快捷支付</title></head><body><h3>快捷支付（测试环境）</h3>"
                + "<p>订单号：" + sn + "</p><p>金额：" + s(d, "amount") + " 元</p><p>银行卡：" + s(a.card.getAsJsonObject("bankCode"), "name")
                + " 尾号" + s(a.card, "cardNo").substring(s(a.card, "cardNo").length() - 4) + "</p><p>状态：" + s(d.getAsJsonObject("status"), "name")
                + "</p><p>本页不会扣款，支付结果由测试设定。</p><p><a id='done' href='" + back + (back.contains("?") ? "&" : "?") + "sn=" + sn
                + "'>完成</a> <a id='cancel' href='http://base.payapp.example/'>取消</a></p></body></html>";
    }

    void markPaid(String sn) {
        Object[] ad = deposit(sn);
        if (ad == null) throw new IllegalArgumentException("no deposit " + sn);
        Acct a = (Acct) ad[0];
        JsonObject d = (JsonObject) ad[1];
        if (code(d, "status").equals("SUCCEED")) return;
        BigDecimal amt = n(d, "amount");
        a.cash = a.cash.add(amt);
        a.deposited = a.deposited.add(amt);
        d.add("status", cn("SUCCEED", "充值成功"));
        d.addProperty("statusMsg", "支付成功");
        d.addProperty("cashBalance", a.cash.toPlainString());
        if (a.card != null && code(d, "type").equals("FAST_PAY")) a.card.add("isVerified", cn("Y", "已认证"));
        trans(a, "DEPOSIT", "充值", true, false, amt);
    }

    JsonObject withdraw(Acct a, Map<String, String> f) {
        JsonObject c = card(a, f.get("cardId"));
        if (!code(c, "isVerified").equals("Y")) throw err("card.error.card_unverified", "银行卡未认证，请先充值认证");
        if (s(c, "branchName").isEmpty()) throw err("card.error.branch_empty", "支行信息不能为空");
        BigDecimal amt = money(f.getOrDefault("amount", ""), true);
        if (amt.compareTo(a.cash) > 0) throw err("account.error.balance_insufficient", "余额不足");
        a.cash = a.cash.subtract(amt);
        a.withdrawn = a.withdrawn.add(amt);
        trans(a, "WITHDRAW", "提现", false, false, amt);
        return o("amount", amt.toPlainString(), "bankCode", code(c, "bankCode"), "bizSn", next("W" + now()), "channelName", "快捷提现",
                "deviceCode", "WAP", "paymentMethod", cn("FAST_PAY", "快捷支付"), "validTerm", "T+1");
    }

    // ---- investing ----
    List<JsonObject> recommend() {
        List<JsonObject> l = filter(list("groups"), g -> s(g, "enableInvest").equals("Y"));
        l.sort((x, y) -> Integer.compare(num(s(x, "priority"), 99), num(s(y, "priority"), 99)));
        return l;
    }

    static BigDecimal tierRate(JsonObject g, BigDecimal amt) {
        String cfg = s(g, "interestRateConfig").replaceAll("[{}\\[\\]\\s]", "");
        for (String tier : cfg.isEmpty() ? new String[0] : cfg.split(",")) {
            String[] lr = tier.split(":"), b = lr[0].split("\\|");
            if (amt.compareTo(new BigDecimal(b[0])) >= 0 && (b[1].equals("-1") || amt.compareTo(new BigDecimal(b[1])) < 0)) return new BigDecimal(lr[1]);
        }
        return n(g, "interestRate");
    }

    /** Invest in a loan (gid null) or a plan: checks, debits (red packet part first), lowers the remainder, records. */
    JsonObject invest(Acct a, JsonObject p, String gid, Map<String, String> f) {
        if (!a.id.equals(f.get("investorId"))) throw new ApiError(403, "identity.error.forbidden", "投资人与登录用户不符");
        BigDecimal amt = money(f.getOrDefault("amount", ""), true), bonus = money(f.getOrDefault("amountBonus", "0"), false);
        boolean group = gid != null;
        BigDecimal left = group ? n(p, "openAmount").subtract(n(p, "investedAmount")) : n(p, "amount").subtract(n(p, "raisedAmount"));
        BigDecimal min = n(p, "minInvestAmount"), max = n(p, "maxInvestAmount"), unit = n(p, "minInvestUnit");
        if (group ? !s(p, "enableInvest").equals("Y") : !code(p, "status").equals("FUNDING")) throw err("invest.error.closed", "该项目当前不可投资");
        if (amt.compareTo(left) > 0) throw err("invest.error.amount_exceeded", "超过剩余可投金额" + left.toPlainString() + "元");
        boolean rest = amt.compareTo(left) == 0;
        if (amt.compareTo(min) < 0 && !rest) throw err("invest.error.below_min", "小于起投金额");
        if (max.signum() > 0 && amt.compareTo(max) > 0) throw err("invest.error.above_max", "超过单笔最大投资金额");
        if (unit.signum() > 0 && amt.remainder(unit).signum() != 0 && !rest) throw err("invest.error.unit", "投资金额须为" + unit.toPlainString() + "元的整数倍");
        int times = num(s(p, "maxInvestTimes"), 0);
        if (group && times > 0 && filter(a.invests, i -> s(i, "groupLoanId").equals(gid)).size() >= times)
            throw err("invest.error.times_exceeded", "已达到该计划的投资次数上限");
        if (bonus.compareTo(amt) > 0 || bonus.compareTo(a.coupon) > 0) throw err("account.error.coupon_insufficient", "红包余额不足");
        if (amt.subtract(bonus).compareTo(a.cash) > 0) throw err("account.error.balance_insufficient", "余额不足");

        a.coupon = a.coupon.subtract(bonus);
        a.cash = a.cash.subtract(amt.subtract(bonus));
        if (group) {
            p.addProperty("investedAmount", n(p, "investedAmount").add(amt));
            p.addProperty("accumulatedInvestAmount", n(p, "accumulatedInvestAmount").add(amt));
            p.addProperty("accumulatedInvestTime", String.valueOf(num(s(p, "accumulatedInvestTime"), 0) + 1));
            sub("groupRecords", gid).add(0, o("mobile", mask(a.mobile), "amount", amt, "createTime", date(now())));
        } else {
            p.addProperty("raisedAmount", n(p, "raisedAmount").add(amt));
            if (rest) p.add("status", cn("FULL", "已满标"));
            sub("loanRecords", s(p, "loanId")).add(0, o("mobile", mask(a.mobile), "name", a.idName == null ? "" : a.idName.charAt(0) + "**",
                    "amount", amt, "createTime", date(now())));
        }
        BigDecimal rate = group ? tierRate(p, amt) : n(p, "interestRate");
        int dur = num(s(p, "duration"), 0);
        boolean months = code(p, "durationUnit").equals("M");
        BigDecimal expect = m2(amt.multiply(rate).multiply(BigDecimal.valueOf(dur)).divide(BigDecimal.valueOf(months ? 12 : 365), 2, RoundingMode.HALF_UP));
        String id = next("V");
        JsonObject inv = o("investmentId", id, "loanId", s(p, "loanId"), "groupLoanId", group ? gid : "", "investorId", a.id, "loanName", s(p, "name"),
                "amount", amt, "interestRate", rate, "principal", amt, "buyPrice", amt, "receivedPrincipal", Z, "receivedInterest", Z,
                "receivedLateFee", Z, "managementFee", m2(amt.multiply(n(p, "quitFeeRate"))), "expectInterest", expect,
                "loanDuration", s(p, "duration"), "loanDurationUnit", p.get("durationUnit"), "loanType", group ? cn("GROUP", "计划") : p.get("type"),
                "loanGuaranteeType", p.get("guaranteeType"), "loanRepaymentType", p.get("repaymentType"),
                "loanStatus", group ? cn("OPEN", "开放中") : p.get("status"), "investmentStatus", cn("SUCCEED", "投资成功"),
                "loanStartTime", date(now()), "createTime", date(now()),
                "dueDate", dur == 0 ? null : months ? plusMonths(dur) : date(now() + dur * 86400L),
                "enableTrade", group ? s(p, "enableTrade") : "N", "isExperienceGoldInvest", "N", "isInvesting", "Y");
        a.invests.add(0, inv);
        trans(a, "INVEST", "投资", false, true, bonus);
        trans(a, "INVEST", "投资", false, false, amt.subtract(bonus));
        profit(a, inv, "INVEST", "投资", amt, Z);
        long t = now();
        a.shares.add(0, o("shareId", next("S"), "sourceId", id, "issuerName", a.idName != null ? a.idName : mask(a.mobile),
                "message", "投资成功送你的分享红包", "scenario", "INVESTMENT", "activityScenario", "INVEST_SHARE", "url", "shareId=" + id,
                "count", "10", "usedCount", "0", "assignStartTime", date(t), "assignEndTime", date(t + 7 * 86400),
                "shareStatus", cn("ACTIVE", "可分享"), "issueStatus", cn("ISSUED", "已发放")));
        return o("investmentId", id, "loanId", s(inv, "loanId"), "investorId", a.id, "amount", amt, "principal", amt, "interestRate", rate,
                "buyPrice", amt, "receivedPrincipal", Z, "receivedInterest", Z, "receivedLateFee", Z, "createTime", s(inv, "createTime"),
                "status", inv.get("investmentStatus"));
    }

    /** Quit (sell back) a plan investment: settled at once, interest by days held, minus the quit fee. */
    JsonObject quit(Acct a, Map<String, String> f) {
        JsonObject inv = find(a.invests, "investmentId", f.getOrDefault("sellerInvestId", ""));
        if (s(inv, "groupLoanId").isEmpty() || !s(inv, "enableTrade").equals("Y")) throw err("trade.error.not_allowed", "该投资不支持退出");
        if (!code(inv, "investmentStatus").equals("SUCCEED")) throw err("trade.error.status", "该投资已退出或正在退出");
        BigDecimal principal = n(inv, "principal"), out = money(f.getOrDefault("principalOut", ""), true);
        BigDecimal bid = f.containsKey("bidPrice") ? money(f.get("bidPrice"), true) : out;
        if (out.compareTo(principal) > 0 || bid.compareTo(out) > 0) throw err("trade.error.amount_illegal", "退出金额不合法");
        JsonObject g = find("groups", "groupLoanId", s(inv, "groupLoanId"));
        long days = (now() - time(inv, "createTime")) / 86400;
        BigDecimal interest = m2(out.multiply(n(inv, "interestRate")).multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP));
        BigDecimal fee = m2(out.multiply(n(g, "quitFeeRate"))), pay = bid.add(interest).subtract(fee);
        a.cash = a.cash.add(pay);
        inv.addProperty("principal", principal.subtract(out));
        inv.addProperty("receivedPrincipal", n(inv, "receivedPrincipal").add(out));
        inv.addProperty("receivedInterest", n(inv, "receivedInterest").add(interest));
        inv.addProperty("managementFee", m2(principal.subtract(out).multiply(n(g, "quitFeeRate"))));
        if (principal.compareTo(out) == 0) {
            inv.add("investmentStatus", cn("SOLD", "已退出"));
            inv.addProperty("isInvesting", "N");
        }
        g.addProperty("investedAmount", n(g, "investedAmount").subtract(out));
        trans(a, "QUIT", "退出", true, false, pay);
        profit(a, inv, "QUIT", "退出", out, interest);
        return o("tradeId", next("TR"), "loanId", s(inv, "loanId"), "buyerId", "", "buyerInvestId", "", "sellerId", a.id,
                "sellerInvestId", s(inv, "investmentId"), "type", "QUIT", "principalOut", out, "bidPrice", bid, "askPrice", bid,
                "status", cn("SUCCEED", "已成交"), "expireTime", date(now()), "createTime", date(now()));
    }

    // ---- red packets ----
    JsonObject receiveSummary(Acct a) {
        int[] c = new int[4];
        String[] st = {"ASSIGNED", "OPENED", "OPEN_EXPIRED", "WITHDRAWED"};
        for (JsonObject p : a.packets) for (int i = 0; i < 4; i++) if (code(p, "status").equals(st[i])) c[i]++;
        return o("couponAmount", a.coupon, "assigned", c[0], "opened", c[1], "openExpired", c[2], "withdrawed", c[3],
                "completed", c[1] + c[3], "created", a.packets.size());
    }

    JsonObject open(Acct a, String receiveId) {
        JsonObject p = find(a.packets, "receiveId", receiveId);
        String st = code(p, "status");
        if (!st.equals("ASSIGNED")) throw err("redpacket.error.status", st.equals("OPEN_EXPIRED") ? "红包已过期" : "红包已拆开");
        p.add("status", cn("OPENED", "已拆开"));
        p.addProperty("openTime", date(now()));
        a.coupon = a.coupon.add(n(p, "amount"));
        trans(a, "REDPACKET", "红包", true, true, m2(n(p, "amount")));
        return p;
    }

    JsonObject shareSummary(Acct a) {
        int active = 0, grabbed = 0;
        for (JsonObject sh : a.shares) {
            if (code(sh, "shareStatus").equals("ACTIVE")) active++;
            grabbed += num(s(sh, "usedCount"), 0);
        }
        return o("shareCount", active, "grabCount", grabbed);
    }
}
