// State and money logic of the stand-in for the lending platform's REST backend (tests and local runs); all in memory.
package lendstub;

import com.google.gson.*;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Accounts, the products of data.json, and the money side of the API. Callers hold the server's lock. */
class Store {
    static final BigDecimal Z = BigDecimal.ZERO.setScale(2);
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    /** An API failure: HTTP status plus the {code, message} body the app reads. */
    static class ApiError extends RuntimeException {
        final int status;
        final String code;
        ApiError(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }

    /** One investor; lists are newest first. */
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
    private final Map<String, List<JsonObject>> subs = new HashMap<>();
    private final Map<String, String> payReturn = new HashMap<>();
    private int seq = 1000;

    /** Loads data.json: "{site}" becomes siteUrl, "+5d"/"-3d" become dates relative to now. */
    Store(String siteUrl) {
        try (InputStream in = Store.class.getResourceAsStream("/lendstub/data.json")) {
            Matcher m = Pattern.compile("\"([+-]\\d+)d\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{site}", siteUrl));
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
    static long time(JsonObject o, String k) { return Instant.parse(s(o, k)).getEpochSecond(); }
    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }
    static BigDecimal n(JsonObject o, String k) { return s(o, k).isEmpty() ? BigDecimal.ZERO : o.get(k).getAsBigDecimal(); }
    static String code(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && e.isJsonObject() ? s(e.getAsJsonObject(), "code") : ""; }
    static String v(Map<String, String> m, String k) { return m.getOrDefault(k, "").trim(); }
    static boolean gt(BigDecimal a, BigDecimal b) { return a.compareTo(b) > 0; }
    static BigDecimal m2(BigDecimal x) { return x.setScale(2, RoundingMode.HALF_UP); }
    /** amt * rate * periods / perYear, to cents. */
    static BigDecimal interest(BigDecimal amt, BigDecimal rate, long periods, int perYear) {
        return amt.multiply(rate).multiply(BigDecimal.valueOf(periods)).divide(BigDecimal.valueOf(perYear), 2, RoundingMode.HALF_UP);
    }
    static JsonObject cn(String code, String name) { return o("code", code, "name", name); }
    static String mask(String mobile) { return mobile.substring(0, 3) + "****" + mobile.substring(7); }
    static ApiError err(String code, String message) { return new ApiError(400, code, message); }
    static int num(String x, int def) { try { return Integer.parseInt(x.trim()); } catch (RuntimeException e) { return def; } }
    String next(String prefix) { return prefix + (++seq); }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object x = kv[i + 1];
            if (x != null) j.add((String) kv[i], x instanceof JsonElement ? (JsonElement) x
                    : x instanceof Number ? new JsonPrimitive((Number) x) : new JsonPrimitive(x.toString()));
        }
        return j;
    }

    /** A money amount typed by the user: at most two decimals, > 0 (or >= 0, blank = 0, when !positive). */
    static BigDecimal money(String x, boolean positive) {
        if (!positive && (x == null || x.isBlank())) return Z;
        try {
            BigDecimal d = new BigDecimal(x.trim());
            if (d.stripTrailingZeros().scale() <= 2 && d.signum() >= (positive ? 1 : 0)) return m2(d);
        } catch (RuntimeException ignored) {
        }
        throw err("common.error.amount_illegal", "输入的金额不合法");
    }

    /** The list envelope {total, offset, count, items}; no limit = everything. */
    static JsonObject page(Map<String, String> q, List<JsonObject> all) {
        int off = Math.max(0, num(v(q, "offset"), 0)), lim = num(v(q, "limit"), 0);
        JsonArray items = new JsonArray();
        for (int i = off; i < all.size() && (lim <= 0 || i - off < lim); i++) items.add(all.get(i));
        return o("total", all.size(), "offset", off, "count", items.size(), "items", items);
    }

    static List<JsonObject> rows(JsonElement e) {
        List<JsonObject> l = new ArrayList<>();
        if (e != null) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
        return l;
    }

    List<JsonObject> list(String key) { return rows(data.get(key)); }

    /** Per-product list (loanRecords, repayments, groupRecords, targets) seeded from data.json, grown by investments. */
    List<JsonObject> sub(String kind, String id) { return subs.computeIfAbsent(kind + "/" + id, k -> rows(data.getAsJsonObject(kind).get(id))); }

    static JsonObject find(List<JsonObject> l, String field, String id) {
        for (JsonObject x : l) if (s(x, field).equals(id)) return x;
        throw new ApiError(404, "common.error.not_found", "找不到: " + id);
    }

    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : l) if (p.test(x)) r.add(x);
        return r;
    }

    // ---- accounts ----
    Acct byMobile(String mobile) {
        for (Acct a : accts.values()) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    /** A new investor with the welcome red packet and experience gold of data.json. */
    Acct newAcct(String mobile, String salt, String hash, String inviterId) {
        Acct a = new Acct();
        a.id = String.valueOf(10001 + accts.size());
        a.mobile = mobile; a.salt = salt; a.hash = hash; a.inviterId = inviterId;
        do a.icode = StubServer.random(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        while (accts.values().stream().anyMatch(x -> x.icode.equals(a.icode)));
        accts.put(a.id, a);
        JsonObject w = data.getAsJsonObject("welcome"), rp = w.getAsJsonObject("redPacket").deepCopy(), eg = w.getAsJsonObject("experienceGold");
        long t = now(), days = eg.get("days").getAsLong();
        rp.addProperty("receiveId", next("R"));
        for (String k : new String[]{"assignTime", "createTime"}) rp.addProperty(k, date(t));
        for (String k : new String[]{"openDeadline", "investDeadline"}) rp.addProperty(k, date(t + rp.get(k).getAsLong() * 86400));
        rp.addProperty("receiverId", a.id);
        rp.add("status", cn("ASSIGNED", "未拆开"));
        a.packets.add(rp);
        a.gifts.add(o("experienceId", next("E"), "activityId", s(eg, "activityId"), "custId", a.id, "loanId", "", "loanName", s(eg, "loanName"),
                "groupLoanId", "", "repaymentPlanId", "", "comments", s(eg, "comments"),
                "expectedInterest", interest(n(eg, "amount"), n(eg, "interestRate"), days, 365).toPlainString(), "totalReceivedInterest", "0.00",
                "amount", m2(n(eg, "amount")), "interestRate", n(eg, "interestRate"), "beginDate", date(t), "endDate", date(t + days * 86400),
                "createTime", date(t), "status", cn("ACTIVE", "收益中")));
        return a;
    }

    /** Time passing: unopened red packets and shares expire, finished experience gold pays its interest into the balance. */
    void settle(Acct a) {
        long t = now();
        for (JsonObject p : a.packets) if (code(p, "status").equals("ASSIGNED") && time(p, "openDeadline") < t) p.add("status", cn("OPEN_EXPIRED", "已过期"));
        for (JsonObject x : a.shares) if (code(x, "shareStatus").equals("ACTIVE") && time(x, "assignEndTime") < t) x.add("shareStatus", cn("EXPIRED", "已过期"));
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

    // ---- profile and identity claims ----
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
        for (String[] c : new String[][]{{"MOBILE", a.mobile, "手机号"}, {"IDNAME", a.idName, "真实姓名"}, {"IDNUMBER", a.idNumber, "身份证号"}})
            if (c[1] != null) l.add(o("id", a.id + "-" + c[0], "type", c[0], "value", c[1], "description", c[2],
                    "isPrimary", c[0].equals("MOBILE") ? "Y" : "N", "isVerified", "Y", "verificationComment", ""));
        return page(Map.of(), l);
    }

    /** IDNAME / IDNUMBER; both set = verified, then fixed. */
    String claim(Acct a, String type, String value) {
        if (a.idName != null && a.idNumber != null) throw err("identity.error.claim_verified", "已完成实名认证，不能修改");
        if (type.equals("IDNAME") && value.length() >= 2 && value.length() <= 20) a.idName = value;
        else if (type.equals("IDNUMBER") && value.matches("\\d{17}[\\dXx]")) {
            if (accts.values().stream().anyMatch(x -> x != a && value.equalsIgnoreCase(x.idNumber))) throw err("identity.error.idnumber_used", "该身份证号已被使用");
            a.idNumber = value.toUpperCase();
        } else throw err("identity.error.claim_illegal", type.equals("IDNAME") ? "姓名格式不正确" : "身份证号格式不正确");
        return "true";
    }

    // ---- cards, deposits, withdrawals ----
    JsonObject card(Acct a, String cardId) {
        if (a.card == null || !s(a.card, "cardId").equals(cardId)) throw err("card.error.not_found", "请先绑定银行卡");
        return a.card;
    }

    /** Sets cardNo and bankCode from the form, checked against the bank list. */
    JsonObject setCardNo(JsonObject c, Map<String, String> f) {
        JsonObject b = find(list("banks"), "code", v(f, "bankCode"));
        if (!v(f, "cardNo").matches("\\d{12,19}")) throw err("card.error.card_no_illegal", "银行卡号格式不正确");
        c.addProperty("cardNo", v(f, "cardNo"));
        c.add("bankCode", cn(s(b, "code"), s(b, "name")));
        return c;
    }

    /** A new card starts unverified; its first paid fast-pay deposit verifies it. */
    JsonObject addCard(Acct a, Map<String, String> f) {
        if (a.idName == null || a.idNumber == null) throw err("card.error.identity_required", "请先完成实名认证");
        if (a.card != null) throw err("card.error.card_exists", "已绑定银行卡");
        JsonObject c = setCardNo(o("cardId", next("C"), "branchName", "", "custId", a.id, "idCard", a.idNumber, "isBusiness", cn("N", "个人"),
                "isVerified", cn("N", "未认证"), "mobile", a.mobile, "name", a.idName), f);
        return a.card = c;
    }

    /** Either a new number (only while unverified) or the branch, province and city needed for withdrawals. */
    JsonObject updateCard(Acct a, String cardId, Map<String, String> f) {
        JsonObject c = card(a, cardId);
        if (f.containsKey("cardNo")) {
            if (code(c, "isVerified").equals("Y")) throw err("card.error.card_verified", "已认证的银行卡不能修改");
            return setCardNo(c, f);
        }
        if (v(f, "branchName").isEmpty()) throw err("card.error.branch_empty", "支行信息不能为空");
        JsonObject p = find(list("provinces"), "code", v(f, "province")), city = find(list("cities"), "code", v(f, "city"));
        if (!s(city, "province").equals(s(p, "code"))) throw err("card.error.city_illegal", "城市与省份不符");
        c.addProperty("branchName", v(f, "branchName"));
        c.add("province", cn(s(p, "code"), s(p, "name")));
        c.add("city", cn(s(city, "code"), s(city, "name")));
        return c;
    }

    JsonObject fastPay(Acct a, Map<String, String> f) {
        BigDecimal amt = money(v(f, "amount"), true);
        card(a, v(f, "cardId"));
        String sn = newDeposit(a, amt, cn("FAST_PAY", "快捷充值"), v(f, "pageUrl"));
        return o("content", payPage(sn), "addition", o("amount", amt.toPlainString(), "bizSn", sn, "createTime", s(a.deposits.get(0), "createTime")));
    }

    /** An unpaid deposit; its id is the bizSn. */
    String newDeposit(Acct a, BigDecimal amt, JsonObject type, String returnUrl) {
        String sn = next("D" + now());
        a.deposits.add(0, o("id", sn, "amount", amt.toPlainString(), "createTime", date(now()), "status", cn("WAITING", "待支付"),
                "statusMsg", "等待支付", "type", type, "cashBalance", a.cash.toPlainString()));
        payReturn.put(sn, returnUrl);
        return sn;
    }

    Acct depositOwner(String sn) {
        for (Acct a : accts.values()) for (JsonObject d : a.deposits) if (s(d, "id").equals(sn)) return a;
        return null;
    }

    /** The pay page. It takes no money: a deposit is paid only by the test hook markDepositPaid. */
    String payPage(String sn) {
        Acct a = depositOwner(sn);
        if (a == null) return "<html><body><p>订单不存在</p></body></html>";
        JsonObject d = find(a.deposits, "id", sn);
        String back = payReturn.get(sn), no = s(a.card, "cardNo");
        return "<html><head><meta charset='utf-8'><title>快捷支付</title></head><body><h3>快捷支付（测试）</h3><p>订单号：" + sn + "</p><p>金额："
                + s(d, "amount") + " 元</p><p>银行卡：" + s(a.card.getAsJsonObject("bankCode"), "name") + " 尾号" + no.substring(no.length() - 4)
                + "</p><p>状态：" + s(d.getAsJsonObject("status"), "name") + "</p><p>本页不扣款，支付结果由测试设定。</p><p><a id='done' href='"
                + back + (back.contains("?") ? "&" : "?") + "sn=" + sn + "'>完成</a> <a id='cancel' href='http://base.payapp.example/'>取消</a></p></body></html>";
    }

    void markPaid(String sn) {
        Acct a = depositOwner(sn);
        if (a == null) throw new IllegalArgumentException("no deposit " + sn);
        JsonObject d = find(a.deposits, "id", sn);
        if (code(d, "status").equals("SUCCEED")) return;
        a.cash = a.cash.add(n(d, "amount"));
        a.deposited = a.deposited.add(n(d, "amount"));
        d.add("status", cn("SUCCEED", "充值成功"));
        d.addProperty("statusMsg", "支付成功");
        d.addProperty("cashBalance", a.cash.toPlainString());
        if (a.card != null && code(d, "type").equals("FAST_PAY")) a.card.add("isVerified", cn("Y", "已认证"));
        trans(a, "DEPOSIT", "充值", true, false, n(d, "amount"));
    }

    /** Paid out at once (no frozen state) to a verified card with its branch filled in. */
    JsonObject withdraw(Acct a, Map<String, String> f) {
        JsonObject c = card(a, v(f, "cardId"));
        if (!code(c, "isVerified").equals("Y")) throw err("card.error.card_unverified", "银行卡未认证，请先充值认证");
        if (s(c, "branchName").isEmpty()) throw err("card.error.branch_empty", "支行信息不能为空");
        BigDecimal amt = money(v(f, "amount"), true);
        if (gt(amt, a.cash)) throw err("account.error.balance_insufficient", "余额不足");
        a.cash = a.cash.subtract(amt);
        a.withdrawn = a.withdrawn.add(amt);
        trans(a, "WITHDRAW", "提现", false, false, amt);
        return o("amount", amt.toPlainString(), "bankCode", code(c, "bankCode"), "bizSn", next("W" + now()), "channelName", "快捷提现",
                "deviceCode", "WAP", "paymentMethod", cn("FAST_PAY", "快捷支付"), "validTerm", "T+1");
    }

    // ---- investing ----
    List<JsonObject> recommend() {
        List<JsonObject> l = filter(list("groups"), g -> s(g, "enableInvest").equals("Y"));
        l.sort(Comparator.comparingInt(g -> num(s(g, "priority"), 99)));
        return l;
    }

    /** The rate of interestRateConfig "{[1|10000]:6.00,[10000|-1]:7.00}" (percent) for amt, else interestRate. */
    static BigDecimal tierRate(JsonObject g, BigDecimal amt) {
        for (String tier : s(g, "interestRateConfig").replaceAll("[{}\\[\\]\\s]", "").split(",")) {
            String[] lr = tier.split(":"), b = lr[0].split("\\|");
            if (lr.length == 2 && !gt(new BigDecimal(b[0]), amt) && (b[1].equals("-1") || gt(new BigDecimal(b[1]), amt))) return new BigDecimal(lr[1]).movePointLeft(2);
        }
        return n(g, "interestRate");
    }

    /** Invest in a loan (gid null) or a plan: checks, debits (red packet part from the coupon), lowers the remainder, records. */
    JsonObject invest(Acct a, JsonObject p, String gid, Map<String, String> f) {
        if (!a.id.equals(v(f, "investorId"))) throw new ApiError(403, "identity.error.forbidden", "投资人与登录用户不符");
        BigDecimal amt = money(v(f, "amount"), true), bonus = money(v(f, "amountBonus"), false), unit = n(p, "minInvestUnit"), max = n(p, "maxInvestAmount");
        boolean group = gid != null;
        BigDecimal left = group ? n(p, "openAmount").subtract(n(p, "investedAmount")) : n(p, "amount").subtract(n(p, "raisedAmount"));
        boolean rest = amt.compareTo(left) == 0;
        int times = num(s(p, "maxInvestTimes"), 0);
        if (group ? !s(p, "enableInvest").equals("Y") : !code(p, "status").equals("FUNDING")) throw err("invest.error.closed", "该项目当前不可投资");
        if (gt(amt, left)) throw err("invest.error.amount_exceeded", "超过剩余可投金额" + left.toPlainString() + "元");
        if (gt(n(p, "minInvestAmount"), amt) && !rest) throw err("invest.error.below_min", "小于起投金额");
        if (max.signum() > 0 && gt(amt, max)) throw err("invest.error.above_max", "超过单笔最大投资金额");
        if (unit.signum() > 0 && amt.remainder(unit).signum() != 0 && !rest) throw err("invest.error.unit", "投资金额须为" + unit.toPlainString() + "元的整数倍");
        if (group && times > 0 && filter(a.invests, i -> s(i, "groupLoanId").equals(gid)).size() >= times) throw err("invest.error.times_exceeded", "已达到该计划的投资次数上限");
        if (gt(bonus, amt) || gt(bonus, a.coupon)) throw err("account.error.coupon_insufficient", "红包余额不足");
        if (gt(amt.subtract(bonus), a.cash)) throw err("account.error.balance_insufficient", "余额不足");

        a.coupon = a.coupon.subtract(bonus);
        a.cash = a.cash.subtract(amt.subtract(bonus));
        String now = date(now()), id = next("V"), shareId = next("S");
        if (group) {
            p.addProperty("investedAmount", n(p, "investedAmount").add(amt));
            sub("groupRecords", gid).add(0, o("mobile", mask(a.mobile), "amount", amt, "createTime", now));
        } else {
            p.addProperty("raisedAmount", n(p, "raisedAmount").add(amt));
            if (rest) p.add("status", cn("FULL", "已满标"));
            sub("loanRecords", s(p, "loanId")).add(0, o("mobile", mask(a.mobile), "name", a.idName == null ? "" : a.idName.charAt(0) + "**", "amount", amt, "createTime", now));
        }
        BigDecimal rate = group ? tierRate(p, amt) : n(p, "interestRate");
        int dur = num(s(p, "duration"), 0);
        boolean months = code(p, "durationUnit").equals("M");
        JsonObject inv = o("investmentId", id, "loanId", s(p, "loanId"), "groupLoanId", group ? gid : "", "investorId", a.id, "loanName", s(p, "name"),
                "amount", amt, "interestRate", rate, "principal", amt, "buyPrice", amt, "receivedPrincipal", Z, "receivedInterest", Z,
                "receivedLateFee", Z, "managementFee", m2(amt.multiply(n(p, "quitFeeRate"))), "expectInterest", interest(amt, rate, dur, months ? 12 : 365),
                "loanDuration", s(p, "duration"), "loanDurationUnit", p.get("durationUnit"), "loanType", group ? cn("GROUP", "计划") : p.get("type"),
                "loanGuaranteeType", p.get("guaranteeType"), "loanRepaymentType", p.get("repaymentType"),
                "loanStatus", group ? cn("OPEN", "开放中") : p.get("status"), "investmentStatus", cn("SUCCEED", "投资成功"), "loanStartTime", now,
                "createTime", now, "dueDate", dur == 0 ? null : months ? DATE.format(ZonedDateTime.now(ZoneOffset.UTC).plusMonths(dur)) : date(now() + dur * 86400L),
                "enableTrade", group ? s(p, "enableTrade") : "N", "isExperienceGoldInvest", "N", "isInvesting", "Y", "isTransfer", "N");
        a.invests.add(0, inv);
        trans(a, "INVEST", "投资", false, true, bonus);
        trans(a, "INVEST", "投资", false, false, amt.subtract(bonus));
        profit(a, inv, "INVEST", "投资", amt, Z);
        a.shares.add(0, o("shareId", shareId, "sourceId", id, "issuerName", a.idName != null ? a.idName : mask(a.mobile), "message", "投资成功送你的分享红包",
                "scenario", "INVESTMENT", "activityScenario", "INVEST_SHARE", "url", "shareId=" + shareId, "count", "10", "usedCount", "0",
                "assignStartTime", now, "assignEndTime", date(now() + 7 * 86400), "shareStatus", cn("ACTIVE", "可分享"), "issueStatus", cn("ISSUED", "已发放")));
        return o("investmentId", id, "loanId", s(inv, "loanId"), "investorId", a.id, "amount", amt, "principal", amt, "interestRate", rate,
                "buyPrice", amt, "receivedPrincipal", Z, "receivedInterest", Z, "receivedLateFee", Z, "createTime", now, "status", inv.get("investmentStatus"));
    }

    /** Quit (sell back) a whole plan investment, settled at once: bid price + interest for the days held - quit fee (managementFee). */
    JsonObject quit(Acct a, Map<String, String> f) {
        JsonObject inv = find(a.invests, "investmentId", v(f, "sellerInvestId")), g;
        if (s(inv, "groupLoanId").isEmpty() || !s(inv, "enableTrade").equals("Y")) throw err("trade.error.not_allowed", "该投资不支持退出");
        if (!code(inv, "investmentStatus").equals("SUCCEED")) throw err("trade.error.status", "该投资已退出");
        BigDecimal out = n(inv, "principal"), bid = f.containsKey("bidPrice") ? money(v(f, "bidPrice"), true) : out;
        if (money(v(f, "principalOut"), true).compareTo(out) != 0 || gt(bid, out)) throw err("trade.error.amount_illegal", "须按全部本金退出");
        g = find(list("groups"), "groupLoanId", s(inv, "groupLoanId"));
        BigDecimal earned = interest(out, n(inv, "interestRate"), (now() - time(inv, "createTime")) / 86400, 365);
        BigDecimal pay = bid.add(earned).subtract(n(inv, "managementFee"));
        a.cash = a.cash.add(pay);
        inv.addProperty("principal", Z);
        inv.addProperty("receivedPrincipal", out);
        inv.addProperty("receivedInterest", earned);
        inv.addProperty("managementFee", Z);
        inv.add("investmentStatus", cn("SOLD", "已退出"));
        inv.addProperty("isInvesting", "N");
        g.addProperty("investedAmount", n(g, "investedAmount").subtract(out));
        trans(a, "QUIT", "退出", true, false, pay);
        profit(a, inv, "QUIT", "退出", out, earned);
        return o("tradeId", next("TR"), "loanId", s(inv, "loanId"), "buyerId", "", "buyerInvestId", "", "sellerId", a.id, "sellerInvestId", s(inv, "investmentId"),
                "type", "QUIT", "principalOut", out, "bidPrice", bid, "askPrice", bid, "status", cn("SUCCEED", "已成交"), "expireTime", date(now()), "createTime", date(now()));
    }

    // ---- red packets ----
    JsonObject receiveSummary(Acct a) {
        int[] c = new int[4];
        List<String> st = List.of("ASSIGNED", "OPENED", "OPEN_EXPIRED", "WITHDRAWED");
        for (JsonObject p : a.packets) if (st.contains(code(p, "status"))) c[st.indexOf(code(p, "status"))]++;
        return o("couponAmount", a.coupon, "assigned", c[0], "opened", c[1], "openExpired", c[2], "withdrawed", c[3], "completed", c[1] + c[3], "created", a.packets.size());
    }

    /** Opening moves the amount into the red packet (coupon) balance. */
    JsonObject open(Acct a, String receiveId) {
        JsonObject p = find(a.packets, "receiveId", receiveId);
        if (!code(p, "status").equals("ASSIGNED")) throw err("redpacket.error.status", code(p, "status").equals("OPEN_EXPIRED") ? "红包已过期" : "红包已拆开");
        p.add("status", cn("OPENED", "已拆开"));
        p.addProperty("openTime", date(now()));
        a.coupon = a.coupon.add(n(p, "amount"));
        trans(a, "REDPACKET", "红包", true, true, m2(n(p, "amount")));
        return p;
    }

    JsonObject shareSummary(Acct a) {
        int active = 0, grabbed = 0;
        for (JsonObject x : a.shares) {
            if (code(x, "shareStatus").equals("ACTIVE")) active++;
            grabbed += num(s(x, "usedCount"), 0);
        }
        return o("shareCount", active, "grabCount", grabbed);
    }
}
