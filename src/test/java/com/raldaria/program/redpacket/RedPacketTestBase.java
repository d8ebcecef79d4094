/*
 * Shared helpers for the red packet tests, built on AppTest's login, idling and intent helpers.
 * meGridItem reaches a screen the way a person would, by tapping the ME tab and then a grid item.
 * invest and shareDetail create server data through the app's own User requests, and await blocks
 * until the listener's reply comes.
 */
package com.raldaria.program.redpacket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.model.api.apimodel.LoanInvest;
import com.raldaria.program.model.api.apimodel.RedPacketShareDetail;
import com.raldaria.program.model.api.apimodel.User;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the red packet and share tests: screens as a person reaches them, and data made through the app's own requests. */
abstract class RedPacketTestBase extends AppTest {
    /**
     * One password for every test account, so logIn and later password logins agree.
     */
    static final String PASSWORD = "abc12345";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets replies that may still come arrive, for checks that nothing happens. */
    static void settle() {
        for (int i = 0; i < 30; i++) {
            idleUntil(() -> true);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle handles whatever arrived during the final sleep.
        idleUntil(() -> true);
    }

    /** The intent the ME tab's grid item starts, tapped once personal info has loaded. */
    static Intent meGridItem(MainActivity main, int position) {
        main.findViewById(R.id.layout_me).performClick();
        // The grid exists only after personal info has loaded, so clicks on it must wait for this.
        idleUntil(() -> main.findViewById(R.id.gridview_me) != null);
        // the ME tab also started the auth-protect offer: left aside, so only the item's start is awaited
        while (nextStarted(main) != null) {
        }
        // The tap is retried inside the wait because the grid may have no item at that position
        // yet. peek leaves the intent queued, so the nextStarted below returns it.
        idleUntil(() -> {
            tapGridItem(main, position);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return nextStarted(main);
    }

    /** Invests 100 in loan L1003, which gives the user a shareable red packet; returns the investment id. */
    static String invest(User user, String mobile) {
        // Funding first gives the account the 100 that the investment spends.
        server.fundUser(mobile, "100");
        // The explicit type argument is needed because the lambda alone does not let await infer
        // LoanInvest.
        return RedPacketTestBase.<LoanInvest>await(l -> user.investInLoan(app(), "L1003", "100", "0", l)).getInvestmentId();
    }

    static RedPacketShareDetail shareDetail(User user, String investmentId) {
        // The share detail is looked up by the source type INVESTMENT and the investment id that
        // invest returned.
        return await(l -> user.getRedPacketShareDetail(app(), "INVESTMENT", investmentId, l));
    }
}
