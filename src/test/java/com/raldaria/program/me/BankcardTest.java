/*
 * Tests the bank card and real-name screens reached from the ME tab grid. Setup helpers from
 * MeTestBase create the user, identity and card on the server before each flow. Grid item 1 waits
 * for a card lookup and then opens either the read-only bound screen or the bind-or-change screen.
 * That screen prompts for a real name when none is known. The identity screen is started for a
 * result, and its RESULT_OK is handed back to the bind screen, which then shows the name and takes
 * a bank and a card number. Stored cards are checked through cardOf.
 */
package com.raldaria.program.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeBankcardActivity;
import com.raldaria.program.activities.me.MeBoundBankcardActivity_;
import com.raldaria.program.activities.me.MeIdentityActivity;
import com.raldaria.program.activities.me.MeProfileActivity;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.model.api.apimodel.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 38-40: the bound card, binding or changing a card, and real-name verification. */
public class BankcardTest extends MeTestBase {

    /** Taps the ME grid's bank card item; what it opens depends on the card looked up. */
    private static Intent tapBankcardItem() {
        MainActivity main = openMeTab();
        tapGridItem(main, 1);
        // The next screen starts only after the lookup answers, so the intent is awaited rather
        // than read at once.
        return awaitStarted(main);
    }

    private static void submitCard(MeBankcardActivity screen, int bank, String number) {
        ((Spinner) screen.findViewById(R.id.spinner_me_bankcard_bank_name)).setSelection(bank);
        ((EditText) screen.findViewById(R.id.edittext_me_bankcard_number)).setText(number);
        screen.findViewById(R.id.btn_me_bankcard_submit).performClick();
    }

    @Test
    public void aVerifiedCardIsShownReadOnly() {
        User user = logIn("13800100031", PASSWORD);
        verifyIdentity(user, "13800100031");
        bindCard(user, "13800100031", true);
        MeBoundBankcardActivity_ bound = start(tapBankcardItem(), MeBoundBankcardActivity_.class);
        assertEquals("工商银行", text(bound, R.id.bankName));
        assertEquals(CARD_NO, text(bound, R.id.cardNo));
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.mipmap.bank_icbk, shadowOf(bound.findViewById(R.id.cardIcon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theLoadingDialogShowsWhileTheCardIsLookedUp() {
        logIn("13800100036", PASSWORD);
        MainActivity main = openMeTab();
        tapGridItem(main, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Right after the tap, before any idling, a progress dialog is showing.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        awaitStarted(main);
        // The dialog is closed by the time the lookup has started the next screen.
        assertFalse(loading.isShowing());
    }

    @Test
    public void bindingACardAsksForTheRealNameFirst() {
        User user = logIn("13800100032", PASSWORD);
        MeBankcardActivity bind = start(tapBankcardItem(), MeBankcardActivity.class);
        // Waits for the dialog whose message is the identity prompt string.
        idleUntil(() -> dialog() != null && message(dialog()).equals(bind.getString(R.string.me_bind_identity_prompt)));
        press(OK);
        ShadowActivity.IntentForResult forResult = shadowOf(bind).getNextStartedActivityForResult();
        // Request code 100 is the code handed back below through receiveResult.
        assertEquals(100, forResult.requestCode);

        MeIdentityActivity identity = start(forResult.intent, MeIdentityActivity.class);
        ((EditText) identity.findViewById(R.id.edittext_me_identity_name)).setText("李四");
        ((EditText) identity.findViewById(R.id.edittext_me_identity_card)).setText("310101198507100032");
        identity.findViewById(R.id.btn_me_identity_submit).performClick();
        idleUntil(identity::isFinishing);
        // A successful verification finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(identity).getResultCode());

        // The result is delivered to the bind screen by hand, since each activity here was built
        // on its own.
        shadowOf(bind).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
        idleUntil(() -> text(bind, R.id.text_me_bankcard_name).equals("李四"));
        assertEquals(bind.getString(R.string.me_bankcard_submit_bind), text(bind, R.id.btn_me_bankcard_submit));
        // Spinner position 1 is saved as bank code PCBC, as the check below shows.
        submitCard(bind, 1, "6227000000000032");
        idleUntil(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("PCBC", cardOf(user).getBankCode().getCode());
    }

    @Test
    public void anUnverifiedCardCanBeChanged() {
        User user = logIn("13800100033", PASSWORD);
        verifyIdentity(user, "13800100033");
        bindCard(user, "13800100033", false);
        MeBankcardActivity change = start(tapBankcardItem(), MeBankcardActivity.class);
        // Four spinner entries show the bank list has arrived, and the name is filled in without
        // any prompt.
        idleUntil(() -> ((Spinner) change.findViewById(R.id.spinner_me_bankcard_bank_name)).getCount() == 4
                && text(change, R.id.text_me_bankcard_name).equals("张三"));
        // the real name is known from the user's claims: no prompt for it
        assertFalse(message(dialog()).equals(change.getString(R.string.me_bind_identity_prompt)));
        assertEquals(CARD_NO, text(change, R.id.edittext_me_bankcard_number));
        assertEquals(change.getString(R.string.me_bankcard_modify_bind), text(change, R.id.btn_me_bankcard_submit));
        // Position 3 replaces both the bank and the number on the server.
        submitCard(change, 3, "6225880000000033");
        idleUntil(change::isFinishing);
        Bankcard card = cardOf(user);
        assertEquals("CMBC", card.getBankCode().getCode());
        assertEquals("6225880000000033", card.getCardNo());
    }

    @Test
    public void aCardNeedsANumberAndCancellingTheNameStepCloses() {
        User user = logIn("13800100034", PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeBankcardActivity.class);
        MeBankcardActivity bind = Robolectric.buildActivity(MeBankcardActivity.class, intent).setup().get();
        idleUntil(() -> ((Spinner) bind.findViewById(R.id.spinner_me_bankcard_bank_name)).getCount() == 4
                && dialog() != null && dialog().isShowing());
        // The empty-number toast is read at once, without idling, and while the name prompt is
        // still showing.
        submitCard(bind, 0, "");
        assertEquals("请输入卡号", toast());
        // Cancelling the name prompt closes the screen, and no card was stored.
        press(CANCEL);
        assertTrue(bind.isFinishing());
        assertNull(cardOf(user));
    }

    @Test
    public void submittingBeforeTheBankListHasComeAsksForABank() {
        logIn("13800100037", PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeBankcardActivity.class);
        // the stand-in answers nothing while the test holds it, so the bank list has not come at the tap
        synchronized (server) {
            MeBankcardActivity bind = Robolectric.buildActivity(MeBankcardActivity.class, intent).setup().get();
            submitCard(bind, 0, CARD_NO);
            // With no bank list yet, position 0 gets the choose-a-bank toast. The assertion runs
            // while the lock is still held.
            assertEquals("请选择银行名称", toast());
        }
    }

    @Test
    public void identityNeedsBothFieldsAndAVerifiedOneIsShownLocked() {
        User user = logIn("13800100035", PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeIdentityActivity.class);
        MeIdentityActivity identity = Robolectric.buildActivity(MeIdentityActivity.class, intent).setup().get();
        ((EditText) identity.findViewById(R.id.edittext_me_identity_name)).setText("王五");
        identity.findViewById(R.id.btn_me_identity_submit).performClick();
        // A name with no card number is refused at once.
        assertEquals("输入的内容不合法", toast());
        ((EditText) identity.findViewById(R.id.edittext_me_identity_card)).setText("12345");
        identity.findViewById(R.id.btn_me_identity_submit).performClick();
        // A malformed number is refused only after idling, unlike the empty field.
        idleUntil(() -> "身份证号格式不正确".equals(toast()));
        assertFalse(identity.isFinishing());

        // once verified, the profile's real-name row shows the identity locked
        verifyIdentity(user, "13800100035");
        MainActivity main = openMeTab();
        tapGridItem(main, 2);
        MeProfileActivity profile = start(nextStarted(main), MeProfileActivity.class);
        // Waits for the profile to show the mobile before tapping the real-name row.
        idleUntil(() -> text(profile, R.id.text_me_profile_mobile).equals("13800100035"));
        profile.findViewById(R.id.layout_me_profile_validation_real_name).performClick();
        MeIdentityActivity shown = start(nextStarted(profile), MeIdentityActivity.class);
        assertEquals("张三", text(shown, R.id.edittext_me_identity_name));
        // A verified identity locks both the card field and the submit button, and the button
        // shows the bound label.
        assertFalse(shown.findViewById(R.id.edittext_me_identity_card).isEnabled());
        assertFalse(shown.findViewById(R.id.btn_me_identity_submit).isEnabled());
        assertEquals("已绑定", text(shown, R.id.btn_me_identity_submit));
    }
}
