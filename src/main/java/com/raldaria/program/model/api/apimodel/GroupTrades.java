/*
 * Holds one trade between a buyer investment and a seller investment, with its bid and ask prices,
 * status and times. Only the creation time and the principal out can be read, because the other
 * fields have no getters.
 */
package com.raldaria.program.model.api.apimodel;

import java.math.BigDecimal;
import java.util.Date;

public class GroupTrades {
    private String loanId;
    private String tradeId;
    private String buyerId;
    private String buyerInvestId;
    private String sellerId;
    private String sellerInvestId;

    private String type;
    private BigDecimal principalOut;
    private CodeNameType status;

    private BigDecimal bidPrice;
    private BigDecimal askPrice;
    private Date expireTime;
    private Date createTime;

    public Date getCreateTime() {
        return createTime;
    }

    public BigDecimal getPrincipalOut() {
        return principalOut;
    }
}
