/*
 * Represents one holding of an investor in a loan. It combines loan terms, amounts received and
 * status flags. Flags arrive as strings and become booleans only for the exact value "Y". Display
 * getters pass the amounts, dates and terms through the shared formatters and use fixed texts for
 * a missing due date or a non-positive expected interest. getGroupOrLoanId chooses the group loan
 * id when it is present and the plain loan id otherwise.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.format.ExitTypeFormatter;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.format.TermFormatter;

import java.math.BigDecimal;
import java.util.Date;

public class Investment implements Identifiable {
    private String investmentId;
    private String loanId;
    private String investorId;
    private String loanName;
    private BigDecimal amount;
    private BigDecimal interestRate;
    private String loanDuration;
    private CodeNameType loanDurationUnit;
    private CodeNameType loanType;
    private CodeNameType loanGuaranteeType;
    private CodeNameType loanRepaymentType;
    private Date loanStartTime;
    private CodeNameType loanStatus;
    private BigDecimal principal;
    private BigDecimal buyPrice;
    private BigDecimal receivedPrincipal;
    private BigDecimal receivedInterest;
    private BigDecimal receivedLateFee;
    private BigDecimal managementFee;
    private Date createTime;
    private CodeNameType investmentStatus;
    private String enableTrade;
    private String isExperienceGoldInvest;
    private BigDecimal expectInterest;
    private String isInvesting;
    private String isTransfer;
    private Date dueDate;
    private String groupLoanId;

    public Investment() {
    }

    @Override
    public String getKey() {
        // getInvestmentKey returns the same investment id.
        return investmentId;
    }

    public boolean isExperienceGold() {
        // The check is case-sensitive: null, "" and "y" all give false, and only "Y" gives true.
        return TextUtils.isEmpty(isExperienceGoldInvest) ? false : isExperienceGoldInvest.equals("Y");
    }

    public boolean isInvesting() {
        return TextUtils.isEmpty(isInvesting) ? false : isInvesting.equals("Y");
    }

    public String getInterestRateText() {
        return NumberFormatter.formatPercent(interestRate);
    }
    public Date getCreateTime() {
        return createTime;
    }
    public String getCreateTimeText() {
        return DateFormatter.formatDate(getCreateTime());
    }

    public Date getDueDate() {
        return dueDate;
    }
    public String getDueDateText() {
        // A null due date shows a fixed label instead of a formatted date.
        return getDueDate() == null ? "退出即到期" : DateFormatter.formatDate(getDueDate());
    }

    public String getEnableTrade() {
        return enableTrade;
    }

    public BigDecimal getExpectInterest() {
        return expectInterest;
    }

    public String getExpectInterestText() {
        // compareTo(...) < 1 means the value is at most zero, so null, 0 and any negative amount
        // all show the fixed label; 12.50 is shown as formatMoney(12.50).
        return getExpectInterest() == null || getExpectInterest().compareTo(BigDecimal.ZERO) < 1 ? "浮动" : NumberFormatter.formatMoney(getExpectInterest());
    }

    public String getGroupLoanId() {
        return groupLoanId;
    }

    public String getInvestmentKey () {
        return investmentId;
    }

    public CodeNameType getInvestmentStatus() {
        return investmentStatus;
    }

    public String getLoanId() {
        return loanId;
    }

    public String getLoanName() {
        return loanName;
    }
    public String getLoanTitle() {
        return getLoanName();
    }

    public CodeNameType getLoanRepaymentType() {
        return loanRepaymentType;
    }

    public CodeNameType getLoanType() {
        return loanType;
    }

    public boolean isTransfer() {
        // Same rule as isInvesting: only "Y" counts.
        return TextUtils.isEmpty(isTransfer) ? false : isTransfer.equals("Y");
    }

    public BigDecimal getManagementFee() {
        return managementFee;
    }
    public String getManagementFeeText() {
        return NumberFormatter.formatMoney(getManagementFee());
    }
    public BigDecimal getPrincipal() {
        return principal;
    }
    public String getPrincipalText() {
        return NumberFormatter.formatMoney(getPrincipal());
    }

    public String getInvestingFlag() {
        // Returns the raw flag string, unlike isInvesting, which turns it into a boolean.
        return isInvesting;
    }
    public String getLoanDurationText() {
        return TermFormatter.formatTerm(loanDuration, loanDurationUnit);
    }

    public String getDisplayStatus() {
        // The whole investment is passed on, so the formatter may read any of its getters to pick
        // the status text.
        return ExitTypeFormatter.exitTypeText(this);
    }

    public String getGroupOrLoanId() {
        // For example, a group id of "" or null falls back to loanId, while "g7" is returned as it
        // is.
        return TextUtils.isEmpty(getGroupLoanId()) ? getLoanId() : getGroupLoanId();
    }
}
