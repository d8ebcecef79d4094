/*
 * Shared setup for the ME-area tests. Each helper runs one User request through await, so the
 * caller continues only after the app's callback has answered. The test server then settles what
 * the app can't do alone, such as marking a fast-pay deposit paid. Tests call these helpers in the
 * order login, identity, card.
 */
package com.raldaria.program.me;

import android.content.DialogInterface;

import com.google.gson.Gson;
import com.raldaria.program.AppTest;
import com.raldaria.program.model.api.apimodel.Bank;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.model.api.apimodel.User;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the me-area tests: a logged-in ME tab, a verified identity and a bound card set up through the app's own requests. */
abstract class MeTestBase extends AppTest {
    static final String PASSWORD = "abc12345";
    /**
     * Bound by bindCard and compared with the card number the recharge screen shows.
     */
    static final String CARD_NO = "6222020000001234";

    static Bankcard cardOf(User user) {
        // Waits on getBankcards and returns the single card it yields, so the tests can read back
        // what the server stored.
        return MeTestBase.<Bankcard>await(l -> user.getBankcards(RuntimeEnvironment.getApplication(), l));
    }

    static void verifyIdentity(User user, String mobile) {
        // The identity number is a fixed prefix plus the mobile's last four digits (substring(7)
        // of an 11-digit number), so each test user gets a different number.
        MeTestBase.<String>await(l -> user.submitIdentity(RuntimeEnvironment.getApplication(), "张三", "31010119850710" + mobile.substring(7), l));
    }

    /** Binds an ICBK (工商银行) card; a verified card is one with a paid fast-pay deposit. */
    static Bankcard bindCard(User user, String mobile, boolean verified) {
        Bank bank = new Gson().fromJson("{code: 'ICBK', name: '工商银行'}", Bank.class);
        Bankcard card = await(l -> user.addBankcard(RuntimeEnvironment.getApplication(), bank, CARD_NO, l));
        if (verified) {
            // fastPay starts a deposit of 1 on the new card. The server then marks this mobile's
            // latest deposit paid, which is what makes the card count as verified.
            MeTestBase.<com.raldaria.program.model.api.apimodel.WebPage>await(l -> user.fastPay(RuntimeEnvironment.getApplication(), "1", card.getCardId(), "http://recharge.payapp.example", l));
            server.markDepositPaid(server.lastDepositId(mobile));
        }
        return card;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Button ids handed to press() to answer the current dialog.
     */
    static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
