/*
 * Holds one account transaction as parsed from the API: identifiers, time, amount, balance and
 * several code/name classifications. Display code reads it through the getters and text helpers,
 * which format money with NumberFormatter and add parenthesised labels for the source and for
 * coupon accounts. No setters are declared.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.NumberFormatter;

import java.math.BigDecimal;
import java.util.Date;

public class MeTransaction implements Identifiable {
    /**
     * These three fields are transient, so Gson skips them under its default settings and they are
     * not filled from JSON.
     */
    private final transient String TAG = "MeTransaction";
    private transient User user;
    private transient ApiManager apiManager;

    private String transId;
    private String transSn;
    private String acctId;
    private String source;
    private Date createTime;    // 交易时间
    private BigDecimal balance;        // 账户余额
    private BigDecimal amount;        // 交易金额
    private CodeNameType type;    // 交易类别
    private CodeNameType subType;
    private CodeNameType flag;
    private CodeNameType acctType;    // 账号类别
    private CodeNameType bizType;    // 业务类别

    @Override
    public String getKey() {
        // Uses transId as the item key, so two transactions with the same transId share one key.
        return transId;
    }

    public CodeNameType getAcctType() {
        return acctType;
    }

    public String getAmountText() {
        return NumberFormatter.formatMoney(amount);
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public CodeNameType getBizType() {
        return bizType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public CodeNameType getFlag() {
        return flag;
    }

    public String getTransSn() {
        return transSn;
    }

    public String getSource() {
        return source;
    }

    /**
     * Wraps a non-empty source in parentheses: source "abc" gives "(abc)", while a null or empty
     * source gives an empty string.
     */
    public String getSourceText() {
        String result = "";
        if (!TextUtils.isEmpty(getSource())) {
            result = "(" + getSource() + ")";
        }
        return result;
    }

    public String getBalanceText() {
        return NumberFormatter.formatMoney(getBalance());
    }

    /**
     * Only coupon accounts get a label: an acctType with code "COUPON" and name "X" yields "(X)".
     * A null acctType, an empty code or any other code yields an empty string, and the match is
     * case-sensitive.
     */
    public String getCouponLabel() {
        if (getAcctType() != null
                && !TextUtils.isEmpty(getAcctType().getCode())
                && getAcctType().getCode().equals("COUPON")) {
            return "(" + getAcctType().getName() + ")";
        } else {
            return "";
        }
    }
}
