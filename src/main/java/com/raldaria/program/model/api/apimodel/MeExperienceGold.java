/*
 * Holds one entry of the user's trial-fund records as parsed from the API. It is keyed by
 * experienceId and turns rate and amount into display text with NumberFormatter. Expected and
 * received interest arrive as strings and are stored without formatting.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.model.api.core.Identifiable;

import java.math.BigDecimal;
import java.util.Date;

public class MeExperienceGold implements Identifiable {

    private String activityId;
    private BigDecimal amount;//投资额
    private Date beginDate;
    private String comments;
    private Date createTime;//投资时间
    private String custId;
    private Date endDate;//赚钱结束时间
    private String expectedInterest;//预期收益，累计赚金额
    private String experienceId;//主键
    private String groupLoanId;
    private BigDecimal interestRate;//利率
    private String loanId;//标id
    private String loanName;
    private String repaymentPlanId;
    private CodeNameType status;//状态
    private String totalReceivedInterest;

    @Override
    public String getKey() {
        // The primary key field acts as the Identifiable key, so list entries are matched by it.
        return experienceId;
    }
    //利率
    public String getInterestRateText() {
        // Unlike LoanSummary, this adds no "%" here, so the output depends only on formatPercent.
        return NumberFormatter.formatPercent(interestRate);
    }
    //投资金额
    public String getAmountText() {
        return NumberFormatter.formatMoney(amount);
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public String getComments() {
        return comments;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getLoanName() {
        return loanName;
    }

    public CodeNameType getStatus() {
        return status;
    }
}
