package com.raldaria.program.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.Bank;
import com.raldaria.program.model.api.apimodel.Bankcard;
import com.raldaria.program.model.api.apimodel.User;

import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the me-area tests: a logged-in ME tab, a verified identity and a bound card set up through the app's own requests. */
abstract class MeTestBase extends AppTest {
    static final String PASSWORD = "abc12345";
    static final String CARD_NO = "6222020000001234";

    /** Opens the main screen's ME tab (logged in) and waits for the account summary. */
    static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_me).performClick();
        idleUntil(() -> main.findViewById(R.id.totalAssetTextView) != null && text(main, R.id.totalAssetTextView).length() > 0);
        // the protection choice the ME tab offers first is another area's
        while (nextStarted(main) != null) {
        }
        return main;
    }

    /** Taps an item of the ME grid; its header row takes the first cells, which the library subtracts from the position. */
    static void tapGridItem(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview_me);
        int cell = position + grid.getNumColumns();
        grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));
    }

    /** What the activity started, once it has (after a reply, say). */
    static Intent awaitStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    static Bankcard cardOf(User user) {
        return MeTestBase.<Bankcard>await(l -> user.getBankcards(RuntimeEnvironment.getApplication(), l));
    }

    /** Starts the activity an intent names, as the system would, and runs its first replies. */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs one request of the app's User to its reply; fails on an error reply. */
    static <T> T await(Consumer<ApiListener<T>> request) {
        Object[] result = {null, null};
        request.accept(new ApiListener<T>() {
            @Override
            public void onSuccess(int statusCode, Map<String, HeaderEntry> headers, T item) {
                result[0] = item;
                result[1] = true;
            }

            @Override
            public void onError(int statusCode, Map<String, HeaderEntry> headers, ApiErrorResponse error) {
                throw new AssertionError(error.getFullMessage());
            }
        });
        idleUntil(() -> result[1] != null);
        @SuppressWarnings("unchecked") T item = (T) result[0];
        return item;
    }

    static void verifyIdentity(User user, String mobile) {
        MeTestBase.<String>await(l -> user.submitIdentity(RuntimeEnvironment.getApplication(), "张三", "31010119850710" + mobile.substring(7), l));
    }

    /** Binds an ICBC card; a verified card is one with a paid fast-pay deposit. */
    static Bankcard bindCard(User user, String mobile, boolean verified) {
        Bank bank = new Gson().fromJson("{code: 'ICBC', name: '工商银行'}", Bank.class);
        Bankcard card = await(l -> user.addBankcard(RuntimeEnvironment.getApplication(), bank, CARD_NO, l));
        if (verified) {
            MeTestBase.<com.raldaria.program.model.api.apimodel.WebPage>await(l -> user.fastPay(RuntimeEnvironment.getApplication(), "1", card.getCardId(), "http://recharge.payapp.example", l));
            server.markDepositPaid(server.lastDepositId(mobile));
        }
        return card;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Taps a button of the latest dialog and runs what it posts. */
    static void tap(int which) {
        dialog().getButton(which).performClick();
        idleUntil(() -> true);
    }

    static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
