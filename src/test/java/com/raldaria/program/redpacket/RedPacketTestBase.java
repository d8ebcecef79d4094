package com.raldaria.program.redpacket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldaria.net.api.ApiCallback;
import com.raldaria.net.api.ApiListener;
import com.raldaria.net.api.HeaderEntry;
import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.LoanInvest;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetailList;
import com.raldaria.program.model.api.apimodel.RedPacketShareDetail;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.PagedList;

import java.util.Map;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the red packet and share tests: screens as a person reaches them, and data made through the app's own requests. */
abstract class RedPacketTestBase extends AppTest {
    static final String PASSWORD = "abc12345";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity an intent names, as the system would. */
    static <T extends Activity> T start(Intent intent, Class<T> type) {
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one starts, once its requests have come back. */
    static Intent awaitStarted(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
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
        idleUntil(() -> true);
    }

    /** The intent the ME tab's grid item starts, tapped once personal info has loaded. */
    static Intent meGridItem(MainActivity main, int position) {
        main.findViewById(R.id.layout_me).performClick();
        idleUntil(() -> main.findViewById(R.id.gridview_me) != null);
        GridView grid = main.findViewById(R.id.gridview_me);
        // the grid's header row takes the first cells
        int cell = position + grid.getNumColumns();
        idleUntil(() -> {
            grid.performItemClick(grid.getChildAt(cell), cell, grid.getItemIdAtPosition(cell));
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent item = nextStarted(main);
        // the ME tab also started the auth-protect offer: left aside
        while (nextStarted(main) != null) {
        }
        return item;
    }

    static boolean visible(MainActivity main, Class<?> type) {
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    static View row(Activity activity, int listId, int index) {
        ListView list = activity.findViewById(listId);
        int position = list.getHeaderViewsCount() + index;
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(Activity activity, int listId, int index, int textId) {
        return ((TextView) row(activity, listId, index).findViewById(textId)).getText().toString();
    }

    /** Taps a row the way a touch does. */
    static void tapRow(Activity activity, int listId, int index) {
        ListView list = activity.findViewById(listId);
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(row(activity, listId, index), position, list.getAdapter().getItemId(position));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Runs one request of the app to its reply; fails on an error reply. */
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

    /** Logs in a registered mobile through the app's own requests (sending login_success). */
    static void signIn(String mobile, String password) {
        RedPacketTestBase.<User>await(l -> new User().checkIdentityWithPassword(app(), "MOBILE", mobile, password, l));
    }

    /** Invests 100 in loan L1003, which gives the user a shareable red packet; returns the investment id. */
    static String invest(User user, String mobile) {
        server.fundUser(mobile, "100");
        return RedPacketTestBase.<LoanInvest>await(l -> user.investInLoan(app(), "L1003", "100", "0", l)).getInvestmentId();
    }

    static RedPacketShareDetail shareDetail(User user, String investmentId) {
        return await(l -> user.getRedPacketShareDetail(app(), "INVESTMENT", investmentId, l));
    }

    /** The receive id of the red packet every new user gets. */
    static String welcomePacketId(User user) {
        String[] receiveId = {null};
        new RedPacketReceiveDetailList(user, new ApiCallback<PagedList<RedPacketReceiveDetail>>() {
            @Override
            public void onSuccess(int request, int status, Map<String, HeaderEntry> headers, PagedList<RedPacketReceiveDetail> list) {
                receiveId[0] = list.getList().get(0).getReceiveNo();
            }
        }).loadNew(app());
        idleUntil(() -> receiveId[0] != null);
        return receiveId[0];
    }

    static void openWelcomePacket(User user) {
        String receiveId = welcomePacketId(user);
        RedPacketTestBase.<RedPacketReceiveDetail>await(l -> user.openRedPacket(app(), receiveId, l));
    }
}
