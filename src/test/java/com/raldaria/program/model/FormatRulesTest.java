/*
 * Pins the output of the app's formatting and validation helpers on small, fixed inputs, without
 * network or UI. Each test calls static helpers directly. period builds the CodeNameType that a
 * term is formatted with.
 */
package com.raldaria.program.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldaria.program.format.DateFormatter;
import com.raldaria.program.format.NumberFormatter;
import com.raldaria.program.format.RateFormatter;
import com.raldaria.program.format.TermFormatter;
import com.google.gson.Gson;
import com.raldaria.program.model.api.apimodel.CodeNameType;
import com.raldaria.program.model.api.apimodel.LoanSummary;
import com.raldaria.program.util.PasswordValidator;
import com.raldaria.program.util.PhoneValidator;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FormatRulesTest {

    @Test
    public void amountsAndRates() {
        // 50000 becomes 5万 and 15000 becomes 1.5万, but 50500 comes back unchanged.
        assertEquals("5万", NumberFormatter.abbreviateWan("50000"));
        assertEquals("1.5万", NumberFormatter.toWanString(new BigDecimal("15000")));
        assertEquals("50500", NumberFormatter.abbreviateWan("50500"));
        // Money always has two decimals, and null formats as 0.00.
        assertEquals("12.50", NumberFormatter.formatMoney(new BigDecimal("12.5")));
        assertEquals("0.00", NumberFormatter.formatMoney(null));
        // A fraction is shown as a percent, so 0.085 gives 8.5. toBasisPoints multiplies a percent
        // string by 100, so 8.5 gives 850, and an empty string gives null.
        assertEquals("8.5", NumberFormatter.formatPercent(new BigDecimal("0.085")));
        assertEquals("850", RateFormatter.toBasisPoints("8.5"));
        assertNull(RateFormatter.toBasisPoints(""));
    }

    @Test
    public void aLoanWithNothingRaisedYetIsAtTheFirstTier() {
        // Only the amount is set and nothing raised is given, yet the tier still comes out as 0.
        LoanSummary loan = new Gson().fromJson("{\"amount\": 1000}", LoanSummary.class);
        assertEquals(0.0, loan.getProgressTier(), 0);
    }

    @Test
    public void termsByPeriod() {
        // The number is followed by the period's name, and a term of 0 reads 不限 instead of a
        // count.
        assertEquals("3个月", TermFormatter.formatTerm("3", period("M", "月")));
        assertEquals("不限", TermFormatter.formatTerm("0", period("D", "天")));
        assertEquals("30天", TermFormatter.formatTerm("30", period("D", "天")));
    }

    @Test
    public void datesWithAndWithoutTime() {
        // GregorianCalendar months are zero-based, so 0 is January.
        GregorianCalendar time = new GregorianCalendar(2026, 0, 2, 15, 4, 5);
        assertEquals("2026-01-02", DateFormatter.formatDate(time.getTime()));
        assertEquals("2026-01-02 15:04:05", DateFormatter.format(time.getTime()));
        // A null date formats as an empty string.
        assertEquals("", DateFormatter.formatDateTime(null));
    }

    @Test
    public void passwordAndPhoneLengths() {
        // Passwords of 8 characters pass, while 7 and 17 fail. An 11-digit phone passes and a
        // 10-digit one fails.
        assertFalse(PasswordValidator.isValid("1234567"));
        assertTrue(PasswordValidator.isValidPassword("12345678"));
        assertFalse(PasswordValidator.isValidPassword("12345678901234567"));
        assertTrue(PhoneValidator.isValidPhone("13800000000"));
        assertFalse(PhoneValidator.isValidPhone("1380000000"));
    }

    private static CodeNameType period(String code, String name) {
        CodeNameType type = new CodeNameType();
        type.setCode(code);
        type.setName(name);
        return type;
    }
}
