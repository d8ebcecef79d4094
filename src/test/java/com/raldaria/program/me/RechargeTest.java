/*
 * Drives recharge end to end. openRecharge prepares a logged-in user funded with 50 and opens the
 * recharge screen from the ME tab. payPage submits an amount and waits until the pay activity has
 * loaded its HTML. followLink acts as a tap on a link of that page by passing the link's href to
 * the WebView client. One result intent is started twice, so the detail screen is seen before and
 * after the server marks the deposit paid.
 */
package com.raldaria.program.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeBankcardActivity;
import com.raldaria.program.activities.me.MeRechargeActivity;
import com.raldaria.program.activities.me.MeRechargeDetailActivity;
import com.raldaria.program.activities.me.PayActivity;
import com.raldaria.program.model.api.apimodel.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 35-36: recharge from the ME tab through the pay page to the result. */
public class RechargeTest extends MeTestBase {

    /** Logs in with a bound card and opens the recharge screen from the ME tab. */
    private static MeRechargeActivity openRecharge(String mobile, boolean card) {
        User user = logIn(mobile, PASSWORD);
        // Only card tests add identity and a card. The no-card case relies on having neither, so
        // that the binding dialog appears.
        if (card) {
            verifyIdentity(user, mobile);
            bindCard(user, mobile, false);
        }
        // The user is funded before the screen opens, which is why the balance reads 50.00.
        server.fundUser(mobile, "50");
        MainActivity main = openMeTab();
        main.findViewById(R.id.btn_me_recharge).performClick();
        MeRechargeActivity recharge = start(nextStarted(main), MeRechargeActivity.class);
        // The balance arrives asynchronously. Waiting for non-empty text keeps later assertions
        // from reading an empty view.
        idleUntil(() -> text(recharge, R.id.text_me_recharge_balance).length() > 0);
        return recharge;
    }

    private static PayActivity payPage(MeRechargeActivity recharge, String amount) {
        // Submit stays disabled until the screen has its data, so an earlier click would do
        // nothing.
        idleUntil(() -> recharge.findViewById(R.id.btn_me_recharge_submit).isEnabled());
        ((EditText) recharge.findViewById(R.id.edittext_me_recharge_input_amount)).setText(amount);
        recharge.findViewById(R.id.btn_me_recharge_submit).performClick();
        // A valid submit finishes the recharge screen and starts the pay activity.
        assertTrue(recharge.isFinishing());
        PayActivity pay = start(nextStarted(recharge), PayActivity.class);
        // followLink reads the page from the WebView's last loadDataWithBaseURL record, so that
        // record must exist first.
        idleUntil(() -> shadowOf((WebView) pay.findViewById(R.id.web_view_lvjin)).getLastLoadDataWithBaseURL() != null);
        return pay;
    }

    /** Follows a link of the pay page as a tap on it would. */
    private static void followLink(PayActivity pay, String id) {
        WebView web = pay.findViewById(R.id.web_view_lvjin);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // Matches the anchor's single-quoted id followed directly by its href. If the anchor is
        // missing, the assertion prints the whole page.
        Matcher link = Pattern.compile("id='" + id + "' href='([^']*)'").matcher(page.data);
        assertTrue(page.data, link.find());
        // Calling the client directly gives the activity the same URL a tapped link would, without
        // a real page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
    }

    @Test
    public void rechargePaysThroughThePayPageAndShowsTheResult() {
        MeRechargeActivity recharge = openRecharge("13800100011", true);
        assertEquals("50.00(元)", text(recharge, R.id.text_me_recharge_balance));
        idleUntil(() -> text(recharge, R.id.text_me_recharge_bank_name).length() > 0);
        assertEquals("工商银行", text(recharge, R.id.text_me_recharge_bank_name));
        assertEquals(CARD_NO, text(recharge, R.id.text_me_recharge_card_number));

        PayActivity pay = payPage(recharge, "100");
        // The deposit made by submitting 100 is this mobile's latest one. Its id is checked on the
        // detail screen and later marked paid.
        String sn = server.lastDepositId("13800100011");
        assertTrue(shadowOf((WebView) pay.findViewById(R.id.web_view_lvjin)).getLastLoadDataWithBaseURL().data.contains("金额：100.00 元"));
        followLink(pay, "done");
        assertTrue(pay.isFinishing());
        // The intent is kept so the detail screen can be started from it twice.
        Intent result = nextStarted(pay);

        // not paid: the result screen says so
        MeRechargeDetailActivity unpaid = start(result, MeRechargeDetailActivity.class);
        idleUntil(() -> unpaid.findViewById(R.id.btn_me_recharge_detail_finish).isEnabled());
        assertEquals("充值失败", text(unpaid, R.id.text_me_recharge_detail_status_text));
        assertEquals(sn, text(unpaid, R.id.text_me_recharge_detail_bizsn));
        unpaid.findViewById(R.id.btn_me_recharge_detail_finish).performClick();
        assertTrue(unpaid.isFinishing());

        // Once the deposit is paid, the same result reads as a success and the balance becomes
        // 150: the funded 50 plus the 100 paid.
        server.markDepositPaid(sn);
        MeRechargeDetailActivity paid = start(result, MeRechargeDetailActivity.class);
        // Waits for both the finish button and the balance, as either may arrive last.
        idleUntil(() -> paid.findViewById(R.id.btn_me_recharge_detail_finish).isEnabled()
                && text(paid, R.id.text_me_recharge_detail_balance).length() > 0);
        assertEquals("充值成功", text(paid, R.id.text_me_recharge_detail_status_text));
        assertEquals("工商银行", text(paid, R.id.text_me_recharge_detail_bank_name));
        assertEquals("100.00", text(paid, R.id.text_me_recharge_detail_amount));
        assertEquals("150.00", text(paid, R.id.text_me_recharge_detail_balance));
    }

    @Test
    public void cancelOnThePayPageClosesIt() {
        PayActivity pay = payPage(openRecharge("13800100012", true), "20");
        followLink(pay, "cancel");
        assertTrue(pay.isFinishing());
        // Cancel closes the pay page without starting any other screen.
        assertNull(nextStarted(pay));
    }

    @Test
    public void withoutACardTheRechargeOffersBinding() {
        MeRechargeActivity recharge = openRecharge("13800100013", false);
        // Without a bound card, a dialog appears instead of the form. OK opens the bank card
        // screen and finishes recharge.
        idleUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals(recharge.getString(R.string.pay_no_card_prompt), message(dialog()));
        press(OK);
        assertEquals(MeBankcardActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void theAmountMustBeANumberAboveZero() {
        MeRechargeActivity recharge = openRecharge("13800100014", true);
        idleUntil(() -> recharge.findViewById(R.id.btn_me_recharge_submit).isEnabled());
        EditText amount = recharge.findViewById(R.id.edittext_me_recharge_input_amount);
        // Empty, non-numeric and zero amounts all get the same toast and start nothing. The typed
        // value is the assertion message, so a failure shows which input broke.
        for (String typed : new String[]{"", "abc", "0.00"}) {
            amount.setText(typed);
            recharge.findViewById(R.id.btn_me_recharge_submit).performClick();
            assertEquals(typed, "充值金额必须大于0元", toast());
            assertNull(nextStarted(recharge));
        }
    }
}
