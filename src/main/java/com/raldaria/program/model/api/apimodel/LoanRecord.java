/*
 * Holds one entry in a loan's investment record: who invested, how much and when. It gives a
 * composite identity key, a contact text that prefers the mobile number over the name, and display
 * texts for the amount and time.
 */
package com.raldaria.program.model.api.apimodel;

import android.text.TextUtils;

import com.raldaria.program.model.api.core.Identifiable;
import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.format.NumberFormatter;

import java.math.BigDecimal;
import java.util.Date;

public class LoanRecord implements Identifiable {
    private String mobile;
    private String name;
    private BigDecimal amount;
    private Date createTime;

    @Override
    public String getKey() {
        // The key joins all four fields with "-", so a null field appears as "null"; for name "A",
        // a null mobile and amount 5 it begins "A-null-5-".
        return name + "-"
                + mobile + "-"
                + amount + "-"
                + createTime;
    }
    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getContact() {
        // Starts as "", which is what returns when both the mobile and the name are null or empty.
        String contact = "";
        if (!TextUtils.isEmpty(getMobile())) {
            contact = getMobile();
        } else if (!TextUtils.isEmpty(getName())) {
            contact = getName();
        }
        return contact;
    }

    public String getAmountText() {
        // The formatted amount gets a fixed unit suffix appended.
        return NumberFormatter.formatMoney(getAmount()) + "元";
    }

    public String getCreateTimeText() {
        return DateFormatter.formatDateTime(getCreateTime());
    }
}
