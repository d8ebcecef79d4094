/*
 * Walks the investment flow from a loan's detail or a plan's detail to the confirmation and what
 * follows it. investInLoan() goes from the loan list to the detail to the invest screen. shown()
 * waits for the agree button to be enabled before the screen is read. submit() types an amount and
 * taps that button, and confirm() accepts the dialog and checks the balance once the share
 * reminder appears. Each test logs in and funds its own user on the test server before opening the
 * screen, so the balance it expects is fixed by the test itself.
 */
package com.raldaria.program.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.raldaria.program.R;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.loan.InvestActivity;
import com.raldaria.program.activities.loan.LoanDetailActivity;
import com.raldaria.program.model.api.apimodel.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26, 27 and 32: investing in a loan or a plan, and the service agreement beside it. */
public class InvestTest extends LoanScreens {

    /** The invest screen of loan L1003, opened from its detail, with the user's asset shown. */
    private InvestActivity investInLoan() {
        ListView loans = loanList();
        tap(loans, row(loans, R.id.text_loan_item_no, "L1003"));
        LoanDetailActivity detail = start(nextStarted(main), LoanDetailActivity.class);
        // Both conditions are awaited because tapping invest before the loan has loaded would find
        // the button disabled.
        idleUntil(() -> detail.findViewById(R.id.btn_invest).isEnabled() && text(detail, R.id.text_loan_detail_rate).length() > 0);
        detail.findViewById(R.id.btn_invest).performClick();
        return shown(start(nextStarted(detail), InvestActivity.class));
    }

    private static InvestActivity shown(InvestActivity invest) {
        // The agree button is taken as enabled only once the screen has its asset, so the balance
        // and red packet texts can be read after this.
        idleUntil(() -> invest.findViewById(R.id.btn_common_invest_agree).isEnabled());
        return invest;
    }

    private static void submit(InvestActivity invest, String amount) {
        ((EditText) invest.findViewById(R.id.edittext_common_invest_input_amount)).setText(amount);
        invest.findViewById(R.id.btn_common_invest_agree).performClick();
    }

    /** Confirms the dialog, then waits for the asset to be loaded again and the share offer to come. */
    private static void confirm(InvestActivity invest, String balanceAfter) {
        press(AlertDialog.BUTTON_POSITIVE);
        // The reminder dialog is the sign that the investment went through; the balance is read
        // only after it appears.
        idleUntil(() -> message(dialog()).equals("分享红包需要先安装微信哦~"));
        assertEquals(balanceAfter, text(invest, R.id.common_invest_balance));
    }

    @Test
    public void investingInALoanEndsWithTheRedPacketShareOffer() {
        logIn("13800090031", "abc12345");
        server.fundUser("13800090031", "1000");
        InvestActivity invest = investInLoan();
        // The 1000 funded after logIn shows as 1000.00元; no red packet was opened, so the coupon
        // line shows 0.00元.
        assertEquals("1000.00元", text(invest, R.id.common_invest_balance));
        assertEquals("0.00元(投资将优先使用红包)", text(invest, R.id.common_invest_coupon));
        invest.findViewById(R.id.rightBarButton).performClick();
        Intent agreement = nextStarted(invest);
        assertTrue(agreement.getStringExtra("URL_TAG").contains("type=loan"));
        assertTrue(agreement.getStringExtra("URL_TAG").contains("productId=L1003"));
        assertEquals("车贷服务协议", agreement.getStringExtra("TITLE_TAG"));

        submit(invest, "200");
        assertEquals("您确定投资车贷: 200.00元(含红包0.00元)吗？", message(dialog()));
        // 1000.00 minus the 200 invested leaves 800.00元.
        confirm(invest, "800.00元");
        String toast = ShadowToast.getTextOfLatestToast();
        // The middle of the toast is left unchecked, and passing the toast as the message prints
        // it if the check fails.
        assertTrue(toast, toast.startsWith("您于") && toast.endsWith("投资200.00元"));
        // WeChat is not installed: the reminder's button closes the screen
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(invest.isFinishing());
    }

    @Test
    public void investingInAPlanStartsOnThePlanScreen() {
        logIn("13800090032", "abc12345");
        server.fundUser("13800090032", "1000");
        ListView plans = planList();
        tap(plans, row(plans, R.id.text_group_item_name, "新手专享"));
        GroupDetailActivity plan = start(nextStarted(main), GroupDetailActivity.class);
        plan.findViewById(R.id.btn_invest).performClick();
        InvestActivity invest = shown(start(nextStarted(plan), InvestActivity.class));
        // Opened from a plan, the screen shows the plan header and hides the loan header.
        assertEquals(View.VISIBLE, invest.findViewById(R.id.common_invest_group_detail_header).getVisibility());
        assertEquals(View.GONE, invest.findViewById(R.id.common_invest_loan_detail_header).getVisibility());

        invest.findViewById(R.id.rightBarButton).performClick();
        Intent agreement = nextStarted(invest);
        assertTrue(agreement.getStringExtra("URL_TAG").contains("type=group"));
        // G01 is the id that also opens 新手专享 in GroupDetailTest.
        assertTrue(agreement.getStringExtra("URL_TAG").contains("productId=G01"));
        assertEquals("新手专享服务协议", agreement.getStringExtra("TITLE_TAG"));

        submit(invest, "100");
        assertEquals("您确定投资新手专享: 100.00元(含红包0.00元)吗？", message(dialog()));
        // 1000.00 minus 100 leaves 900.00元.
        confirm(invest, "900.00元");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("投资100.00元"));
    }

    @Test
    public void amountsAreCheckedAgainstBalancePlusRedPacketsAndTheMinimum() {
        User user = logIn("13800090033", "abc12345");
        server.fundUser("13800090033", "100");
        // Opening the welcome packet gives this user the 20.00 of red packets that the coupon line
        // shows.
        openWelcomePacket(user);
        InvestActivity invest = investInLoan();
        assertEquals("20.00元(投资将优先使用红包)", text(invest, R.id.common_invest_coupon));

        submit(invest, "");
        assertEquals("输入的金额不合法", ShadowToast.getTextOfLatestToast());
        // 121 exceeds the 100 balance plus 20 in red packets, 120 in all, so it fails on the
        // balance; that check comes before the minimum.
        submit(invest, "121");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // 99 is within the funds, so this is the minimum check; since 120 passes below, the loan's
        // minimum lies above 99 and at most 120.
        submit(invest, "99");
        assertEquals("小于起投金额", ShadowToast.getTextOfLatestToast());
        // a lone decimal point is no amount either
        submit(invest, ".");
        assertEquals("输入的金额不合法", ShadowToast.getTextOfLatestToast());

        // the red packets count towards the amount and are used first, up to the amount
        submit(invest, "120");
        // 120 is the whole 100 balance plus the whole 20 in red packets, and all 20 of the packets
        // are counted in the amount.
        assertEquals("您确定投资车贷: 120.00元(含红包20.00元)吗？", message(dialog()));
    }
}
