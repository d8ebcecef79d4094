/*
 * Received red packet counters and a coupon amount; only the assigned count and the amount have
 * getters and display text.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.program.format.NumberFormatter;

import java.math.BigDecimal;

public class RedPacketReceiveSummary {

    private BigDecimal couponAmount;
    private int assigned;
    private int completed;
    private int openExpired;
    private int opened;
    private int withdrawed;
    private int created;

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public int getAssigned() {
        return assigned;
    }


    /**
     * 未领取红包数量，负数按0显示
     */
    public String getAssignedText() {
        // Example: assigned -2 gives "0", and assigned 3 gives "3".
        return String.valueOf((getAssigned() < 0) ? 0 : getAssigned());
    }

    /**
     * 红包金额
     */
    public String getCouponAmountText() {
        return NumberFormatter.formatMoney(getCouponAmount());
    }
}
