/*
 * Holds one investment made in a group project: the amounts and rate, the received interest, late
 * fee and principal, a code/name status, the creation time and the investor. Getters are provided
 * only for amount, creation time and investment id.
 */
package com.raldaria.program.model.api.apimodel;

import java.math.BigDecimal;
import java.util.Date;

public class GroupInvest {
    private String investmentId ;
    private BigDecimal amount ;
    private BigDecimal interestRate ;
    private BigDecimal principal ;
    private String loanId ;
    private BigDecimal buyPrice ;
    private BigDecimal receivedInterest ;
    private BigDecimal receivedLateFee ;
    private BigDecimal receivedPrincipal ;
    private CodeNameType status ;
    private Date createTime ;
    private String investorId ;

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
