/*
 * Holds one installment of a loan repayment plan: its period number, the total period count and
 * its amounts. It provides a composite key, a period label such as "3/12" with a suffix, and a
 * helper that sums the total amounts of a list.
 */
package com.raldaria.program.model.api.apimodel;

import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.NumberFormatter;

import java.math.BigDecimal;
import java.util.List;

public class LoanRepayment implements Identifiable {
    private int period;
    private int totalPeriods;

    private BigDecimal interest;
    private BigDecimal principal;
    private BigDecimal managementFee;
    private BigDecimal totalAmount;
    private BigDecimal remainingPrincipal;

    @Override
    public String getKey() {
        // The key uses the period, interest, management fee, principal and total periods;
        // totalAmount and remainingPrincipal take no part in it.
        return period + "-"
                + interest + "-"
                + managementFee + "-"
                + principal + "-"
                + totalPeriods;
    }

    /**
     * The result depends only on the list argument and never on this instance. A null list gives
     * ZERO, and each element needs a non-null total amount because BigDecimal.add throws on null.
     */
    public BigDecimal sumTotalAmount(List<LoanRepayment> list) {
        BigDecimal sum = BigDecimal.ZERO;
        if (null != list) {
            for (LoanRepayment repayment : list) {
                sum = sum.add(repayment.getTotalAmount());
            }
        }
        return sum;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmountText() {
        return NumberFormatter.formatMoney(getTotalAmount()) + "元";
    }
    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public int getPeriod() {
        return period;
    }
    public int getTotalPeriods() {
        return totalPeriods;
    }
    public String getPeriodText() {
        // Period 3 of 12 gives "3/12" followed by a fixed suffix.
        return getPeriod() + "/" + getTotalPeriods() + "期";
    }
    public String getTotalAmountLabel() {
        return "总金额";
    }
    public String getRemainingPrincipalLabel() {
        return "还款金额";
    }
}
