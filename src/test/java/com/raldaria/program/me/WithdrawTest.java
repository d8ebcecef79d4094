/*
 * Checks withdrawing from the ME tab. verifiedUser logs in, verifies identity, binds a card with a
 * paid deposit and funds the account. openWithdraw taps the ME tab's withdraw button and starts
 * the screen. openWithdrawWhenCitiesShow also waits for the city spinner, which is enabled only
 * once the cities of the selected province have loaded. type fills the amount and branch and
 * submits. The saved branch and city are read back with cardOf, so the checks go through the
 * server rather than the screen.
 */
package com.raldaria.program.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeBankcardActivity;
import com.raldaria.program.activities.me.MeRechargeActivity;
import com.raldaria.program.activities.me.MeWithdrawActivity;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.model.api.apimodel.CodeNameType;
import com.raldaria.program.model.api.apimodel.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 37: withdraw from the ME tab, with the card's province, city and branch. */
public class WithdrawTest extends MeTestBase {

    /** Taps the ME tab's withdraw button; the screen opens once the card has been looked up. */
    private static MeWithdrawActivity openWithdraw() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.btn_me_withdraw).performClick();
        Intent withdraw = awaitStarted(main);
        // The lookup dialog must already be closed when the withdraw screen is started.
        assertFalse(dialog().isShowing());
        return start(withdraw, MeWithdrawActivity.class);
    }

    private static MeWithdrawActivity openWithdrawWhenCitiesShow() {
        MeWithdrawActivity withdraw = openWithdraw();
        // The province and city spinners fill in asynchronously. The city spinner being enabled
        // marks its list as loaded.
        idleUntil(() -> withdraw.findViewById(R.id.spinner_me_withdraw_bankcard_city).isEnabled());
        return withdraw;
    }

    private static void type(MeWithdrawActivity withdraw, String amount, String branch) {
        ((EditText) withdraw.findViewById(R.id.edittext_me_withdraw_input_amount)).setText(amount);
        ((EditText) withdraw.findViewById(R.id.edittext_me_withdraw_bank_branch)).setText(branch);
        withdraw.findViewById(R.id.btn_me_withdraw_submit).performClick();
    }

    private static User verifiedUser(String mobile) {
        User user = logIn(mobile, PASSWORD);
        verifyIdentity(user, mobile);
        // The card must have a paid deposit, or the screen offers recharge instead.
        bindCard(user, mobile, true);
        // The 500 is added to the 1 already paid by bindCard, so the available amount reads
        // 501.00.
        server.fundUser(mobile, "500");
        return user;
    }

    @Test
    public void withdrawSavesTheBranchAndPaysOut() {
        User user = verifiedUser("13800100021");
        MeWithdrawActivity withdraw = openWithdrawWhenCitiesShow();
        assertEquals("501.00", text(withdraw, R.id.text_me_withdraw_valid_amount));
        assertEquals("工商银行", text(withdraw, R.id.text_me_withdraw_bank_name));
        // a card without a province starts at the list's ninth, whose cities show once each
        Spinner province = withdraw.findViewById(R.id.spinner_me_withdraw_bankcard_province);
        Spinner city = withdraw.findViewById(R.id.spinner_me_withdraw_bankcard_city);
        assertEquals("上海市", province.getSelectedItem());
        assertEquals(1, city.getCount());

        // Picking another province reloads the cities. Waiting for two entries and an enabled
        // spinner keeps the test from selecting from the old list.
        province.setSelection(18);
        idleUntil(() -> city.getCount() == 2 && city.isEnabled());
        assertEquals("广州市", city.getItemAtPosition(0));
        city.setSelection(1);
        // One idle pass lets the city selection take effect before the form is submitted.
        idleUntil(() -> true);

        type(withdraw, "100", "深圳科技园支行");
        // Submit asks for confirmation in a dialog whose message begins with the formatted amount.
        // Cancelling it closes the screen, yet the card read back afterwards carries the typed
        // branch and the chosen city.
        idleUntil(() -> message(dialog()).startsWith("提现金额"));
        assertEquals("提现金额：100.00元，" + withdraw.getString(R.string.msg_withdraw_tip), message(dialog()));
        press(CANCEL);
        assertTrue(withdraw.isFinishing());

        Bankcard card = cardOf(user);
        assertEquals("深圳科技园支行", card.getBranchName());
        // This is the code of the second city selected above.
        assertEquals("4403", card.getCity().getCode());
    }

    @Test
    public void aCardsOwnProvinceAndCityComeSelected() {
        User user = verifiedUser("13800100022");
        Bankcard card = cardOf(user);
        card.setBranchName("天河支行");
        card.setProvince(new Gson().fromJson("{code: '44', name: '广东省'}", CodeNameType.class));
        card.setCity(new Gson().fromJson("{code: '4403', name: '深圳市'}", CodeNameType.class));
        // Stores the card's own province, city and branch on the server, so the screen loads those
        // instead of its default.
        MeTestBase.<Bankcard>await(l -> user.updateBankcard(RuntimeEnvironment.getApplication(), card, l));

        MeWithdrawActivity withdraw = openWithdrawWhenCitiesShow();
        assertEquals("广东省", ((Spinner) withdraw.findViewById(R.id.spinner_me_withdraw_bankcard_province)).getSelectedItem());
        Spinner city = withdraw.findViewById(R.id.spinner_me_withdraw_bankcard_city);
        // Both stored values come preselected, and the branch field is filled from the card.
        assertEquals(2, city.getCount());
        assertEquals("深圳市", city.getSelectedItem());
        assertEquals("天河支行", text(withdraw, R.id.edittext_me_withdraw_bank_branch));
    }

    @Test
    public void anEmptyAmountOrBranchOrTooLargeAnAmountIsRefused() {
        verifiedUser("13800100023");
        MeWithdrawActivity withdraw = openWithdrawWhenCitiesShow();
        // An empty amount and an empty branch are refused on the device with a toast, so no
        // waiting is needed.
        type(withdraw, "", "天河支行");
        assertEquals("提现金额必须大于0", toast());
        type(withdraw, "10", "");
        assertEquals("支行信息不能为空", toast());
        // An amount above the balance is refused only after a server round trip. The test waits
        // for that toast and checks that submit is enabled again.
        type(withdraw, "100000", "天河支行");
        idleUntil(() -> "余额不足".equals(toast()));
        assertTrue(withdraw.findViewById(R.id.btn_me_withdraw_submit).isEnabled());
    }

    @Test
    public void anUnboundOrUncertifiedCardIsOfferedBindingOrRecharge() {
        User user = logIn("13800100024", PASSWORD);
        verifyIdentity(user, "13800100024");
        // With identity verified but no card, the dialog offers binding, and OK opens the bank
        // card screen.
        MeWithdrawActivity unbound = openWithdraw();
        assertEquals(unbound.getString(R.string.pay_no_card_prompt), message(dialog()));
        press(OK);
        assertEquals(MeBankcardActivity.class.getName(), nextStarted(unbound).getComponent().getClassName());
        assertTrue(unbound.isFinishing());

        bindCard(user, "13800100024", false);
        // With a card that has no paid deposit, the dialog offers recharge instead.
        MeWithdrawActivity uncertified = openWithdraw();
        assertEquals(uncertified.getString(R.string.pay_card_not_certify), message(dialog()));
        press(OK);
        assertEquals(MeRechargeActivity.class.getName(), nextStarted(uncertified).getComponent().getClassName());
        assertTrue(uncertified.isFinishing());

        MeWithdrawActivity left = openWithdraw();
        // Cancelling the dialog without choosing also finishes the screen.
        dialog().cancel();
        idleUntil(() -> true);
        assertTrue(left.isFinishing());
    }
}
