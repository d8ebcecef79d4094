/*
 * Holds one user's account figures as BigDecimal amounts, plus a count of investments in progress,
 * and turns some of them into display text. Each format method reads its field through the getter
 * and hands it to NumberFormatter.formatMoney. getInvestmentSummary combines the count with the
 * formatted expected profits into one summary sentence. No method here writes to any field; they
 * are only read.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.program.format.NumberFormatter;

import java.math.BigDecimal;

/**
 * No method in this class assigns a field, and an int count that is never set reads as 0.
 */
public class UserAsset {
    /**
     * 总资产
     */
    private BigDecimal totalAmount;

    /**
     * 优惠券
     */
    private BigDecimal couponAmount;

    /**
     * 现金
     */
    private BigDecimal cashAmount;

    /**
     * 冻结
     */
    private BigDecimal freezeAmount;

    /**
     * 累积收益
     */
    private BigDecimal totalProfits;

    /**
     * 已投资
     */
    private BigDecimal investedAmount;

    /**
     * 已投资(本金)
     */
    private BigDecimal investedPrincipal;

    /**
     * 可用余额
     */
    private BigDecimal availableBalance;

    /**
     * 体验金
     */
    private BigDecimal experienceAmount;

    /**
     * 总充值
     */
    private BigDecimal totalDepositAmount;

    /**
     * 总提现
     */
    private BigDecimal totalWithdrawAmount;

    /**
     * 投资中的标的
     */
    private int investingCount;

    /**
     * 体验金
     */
    private BigDecimal activeExperienceAmount;

    /**
     * 预期收益
     */
    private BigDecimal expectedProfits;

    /**
     * 体验金收益
     */
    private BigDecimal experienceProfits;

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public BigDecimal getCashAmount() {
        return cashAmount;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public BigDecimal getTotalProfits() {
        return totalProfits;
    }

    public BigDecimal getInvestedAmount() {
        return investedAmount;
    }

    public BigDecimal getInvestedPrincipal() {
        return investedPrincipal;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public BigDecimal getExperienceAmount() {
        return experienceAmount;
    }

    public BigDecimal getTotalDepositAmount() {
        return totalDepositAmount;
    }

    public BigDecimal getTotalWithdrawAmount() {
        return totalWithdrawAmount;
    }

    /**
     * Returns a primitive, so an unset count reads as 0 rather than null, which sends
     * getInvestmentSummary to its no-investment branch.
     */
    public int getInvestingCount() {
        return investingCount;
    }

    public BigDecimal getExpectedProfits() {
        return this.expectedProfits;
    }

    // 现金账户总金额
    public String formatCashAmount() {
        // Each format method reads its amount through the getter and leaves all rounding and
        // layout to NumberFormatter.formatMoney, so a change of money style belongs there.
        return NumberFormatter.formatMoney(getCashAmount());
    }

    // 累计收益
    public String formatTotalProfits() {
        return NumberFormatter.formatMoney(getTotalProfits());
    }

    // 已投资
    public String formatInvestedAmount() {
        return NumberFormatter.formatMoney(getInvestedAmount());
    }

    // 格式：可用余额
    public String formatAvailableBalance() {
        return NumberFormatter.formatMoney(getAvailableBalance());
    }

    // 总资产
    public String formatTotalAmount() {
        return NumberFormatter.formatMoney(getTotalAmount());
    }

    public String formatExperienceAmount() {
        return NumberFormatter.formatMoney(getExperienceAmount());
    }

    public String formatCouponAmount() {
        return NumberFormatter.formatMoney(getCouponAmount());
    }

    @Override
    public String toString() {
        // Lists every field, including activeExperienceAmount and experienceProfits, which have no
        // getter; string concatenation writes a null BigDecimal as the text null.
        return "UserAsset{" +
                "totalAmount=" + totalAmount +
                ", couponAmount=" + couponAmount +
                ", cashAmount=" + cashAmount +
                ", freezeAmount=" + freezeAmount +
                ", totalProfits=" + totalProfits +
                ", investedAmount=" + investedAmount +
                ", investedPrincipal=" + investedPrincipal +
                ", availableBalance=" + availableBalance +
                ", experienceAmount=" + experienceAmount +
                ", totalDepositAmount=" + totalDepositAmount +
                ", totalWithdrawAmount=" + totalWithdrawAmount +
                ", investingCount=" + investingCount +
                ", activeExperienceAmount=" + activeExperienceAmount +
                ", expectedProfits=" + expectedProfits +
                ", experienceProfits=" + experienceProfits +
                '}';
    }

    // 格式化预期收益
    public String formatExpectedProfits() {
        return NumberFormatter.formatMoney(this.getExpectedProfits());
    }

    // 获取投资项目摘要
    public String getInvestmentSummary() {
        // Any count below 1, zero or negative, gives the fixed no-investment text and never
        // formats expected profits.
        if (this.getInvestingCount() < 1) {
            return "投资项目(0笔， 您还没有进行任何投资)";
        } else {
            // For a count of 3 this yields 投资项目(3笔，预期收益, then the formatMoney text of
            // expectedProfits, then 元).
            return "投资项目(" + this.getInvestingCount() + "笔，预期收益" + this.formatExpectedProfits() + "元)";
        }
    }
}
