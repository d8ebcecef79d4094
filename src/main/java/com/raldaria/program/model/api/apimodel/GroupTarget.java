/*
 * Models one target loan inside a group, read through getters that wrap raw fields or format them
 * for display. The amount and duration go through the shared number and term formatters. The
 * contract number serves as the identity key. getLoanIdOrNull turns an absent loan id into null so
 * callers can test a single value.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.format.TermFormatter;

import java.math.BigDecimal;
import java.util.Date;

public class GroupTarget implements Identifiable {

    private final transient String TAG = "GroupTarget";
    transient ApiManager apiManager;

    private String loanId;

    private String contractNO;
    private String name;
    private BigDecimal amount;
    private String duration;
    private CodeNameType durationUnit;
    private CodeNameType type;
    private BigDecimal interestRate;
    private BigDecimal interestUpRate;
    private BigDecimal interestDownRate;
    private CodeNameType guaranteeType;
    private CodeNameType repaymentType;
    private String description;
    private Date startTime;
    private CodeNameType status;
    private Date createTime;

    private String borrowerMobile;
    private String borrowerName;

    public GroupTarget() {}

    @Override
    public String getKey() {
        // The key is the contract number, the same value getContractNumber returns, so two targets
        // with equal contract numbers count as the same item.
        return contractNO;
    }

    public String getLoanId() {
        return loanId;
    }

    public BigDecimal getAmount() {
        return amount;
    }
    public String getAmountText() {
        return NumberFormatter.formatMoney(getAmount());
    }

    public CodeNameType getType() {
        return type;
    }

    public String getContractNumber() {
        return contractNO;
    }
    public String getBorrowerName() {
        return this.borrowerName;
    }

    public String getDurationText() {
        // The duration and its unit are passed separately, and the term formatter combines them
        // into one text.
        return TermFormatter.formatTerm(duration, durationUnit);
    }

    // An empty id or "0" means there is no loan
    public String getLoanIdOrNull() {
        String loanId = getLoanId();
        // TextUtils.isEmpty is true for null as well as "", so equals is only reached on a
        // non-null id; for example "0" gives null and "57" gives "57".
        return (TextUtils.isEmpty(loanId) || loanId.equals("0")) ? null : loanId;
    }
}
