/*
 * Holds one investment record inside a loan: the amounts, principal, repayments received, buy
 * price, status and creation time. Only the amount, creation time and investment id have getters.
 */
package com.raldaria.program.model.api.apimodel;

import java.math.BigDecimal;
import java.util.Date;

public class LoanInvest {
    private String loanId;
    private String investmentId;
    private String investorId;
    private BigDecimal interestRate;
    private BigDecimal amount;
    private BigDecimal principal;
    private BigDecimal receivedPrincipal;
    private BigDecimal receivedInterest;
    private BigDecimal receivedLateFee;
    private BigDecimal buyPrice;
    private Date createTime;
    private CodeNameType status;

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getInvestmentId() {
        return investmentId;
    }
}
