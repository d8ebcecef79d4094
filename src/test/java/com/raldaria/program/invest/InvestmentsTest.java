/*
 * Tests the my-investments list, an investment's detail screen and quitting a plan. The static
 * helpers here are also used by AccountRecordsTest: investor creates a funded user and places
 * investments through the app's User requests, and investScreen opens the list from the ME tab and
 * waits for it. detail and detailWith start a detail screen from a tapped row; detailWith first
 * edits the investment JSON that the row passes. The tests then read text, check visibility and
 * drive the quit confirmation dialog.
 */
package com.raldaria.program.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.loan.LoanDetailActivity;
import com.raldaria.program.activities.me.MeInvestActivity;
import com.raldaria.program.activities.me.MeInvestDetailActivity;
import com.raldaria.program.model.api.apimodel.GroupInvest;
import com.raldaria.program.model.api.apimodel.LoanInvest;
import com.raldaria.program.model.api.apimodel.User;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 41-43: my investments, an investment's detail, quitting it. */
public class InvestmentsTest extends AppTest {
    /**
     * One password serves every user made by the helpers, and AccountRecordsTest imports it for
     * its own logins.
     */
    static final String PASSWORD = "abc12345";

    /** Logs in, funds 10000 and makes each investment ("L1001:100" or group "G02:1000") through the app's requests. */
    static User investor(String mobile, String... investments) {
        User user = logIn(mobile, PASSWORD);
        // The account is funded on the server directly, not through the app, before any investment
        // is placed.
        server.fundUser(mobile, "10000");
        for (String investment : investments) {
            // For example, "G02:1000" splits into G02 and 1000. An id starting with G goes to
            // investInGroup and any other id to investInLoan. Investments are placed in argument
            // order, which sets the newest-first order the lists show later.
            String[] idAmount = investment.split(":");
            if (idAmount[0].startsWith("G")) {
                InvestmentsTest.<GroupInvest>await(l -> user.investInGroup(RuntimeEnvironment.getApplication(), idAmount[0], idAmount[1], "0", l));
            } else {
                InvestmentsTest.<LoanInvest>await(l -> user.investInLoan(RuntimeEnvironment.getApplication(), idAmount[0], idAmount[1], "0", l));
            }
        }
        return user;
    }

    /** Taps the ME grid's item (3 transactions, 5 profit, 6 experience gold) and starts what it opens. */
    static <T extends Activity> T openGridItem(MainActivity main, int item, Class<T> type) {
        // Item indexes follow the javadoc: 3 is transactions, 5 is profit and 6 is experience
        // gold.
        tapGridItem(main, item);
        return startLatest(main, type);
    }

    /** The invest list as the ME tab's investments row opens it, loaded with the given number of rows. */
    static MeInvestActivity investList(MainActivity main, int count) {
        return investScreen(main, count).get();
    }

    static ActivityController<MeInvestActivity> investScreen(MainActivity main, int count) {
        main.findViewById(R.id.layout_me_invests).performClick();
        // Wrapping the started intent in a controller lets a test pause and resume the list later
        // to make it reload.
        ActivityController<MeInvestActivity> controller = control(started(main, MeInvestActivity.class), MeInvestActivity.class);
        ListView list = controller.get().findViewById(R.id.listview_me_invest);
        // The wait also requires a non-empty total label, so tests that read the header values do
        // not race against the rows.
        idleUntil(() -> rows(list) == count && text(controller.get(), R.id.text_me_invest_label_total).length() > 0);
        return controller;
    }

    /**
     * Each call starts a new detail activity. Two calls on the same row therefore give two
     * independent screens, which the quit test uses for a stale screen.
     */
    static MeInvestDetailActivity detail(MeInvestActivity invests, int row) {
        tapRow(invests.findViewById(R.id.listview_me_invest), row);
        return startLatest(invests, MeInvestDetailActivity.class);
    }

    @Test
    public void myInvestmentsListOpensTheDetailAndItsLoanOrPlan() {
        investor("13800110001", "L1001:100", "G02:1000");
        MeInvestActivity invests = investList(openMeTab(), 2);
        // The two investments add up to 100 + 1000 = 1100.00.
        assertEquals("1100.00", text(invests, R.id.text_me_invest_investing_amount));
        assertEquals("1100.00", text(invests, R.id.text_me_invest_cash_amount));
        assertEquals("5000.00", text(invests, R.id.text_me_invest_redbag_amount));
        assertEquals("2笔投资进行中", text(invests, R.id.text_me_invest_label_total));
        ListView list = invests.findViewById(R.id.listview_me_invest);
        assertEquals("灵活宝", rowText(list, 0, R.id.text_me_invest_item_name));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, ((BGARefreshLayout) invests.findViewById(R.id.rl_me_invest_layout)).getCurrentRefreshStatus());

        // the newest first: the plan, which may be quit
        MeInvestDetailActivity plan = detail(invests, 0);
        assertEquals("1000.00", text(plan, R.id.text_me_invest_detail_amount));
        assertEquals("灵活宝", text(plan, R.id.text_me_invest_detail_name));
        assertEquals("投资成功", text(plan, R.id.text_me_invest_detail_status));
        assertEquals("退出即到期", text(plan, R.id.text_me_invest_detail_duedate));
        assertEquals("5.00", text(plan, R.id.text_me_invest_detail_quit_fee));
        assertEquals("允许退出", text(plan, R.id.text_me_invest_detail_quit));
        assertTrue(plan.findViewById(R.id.btn_me_invest_quit).isShown());
        plan.findViewById(R.id.btn_me_invest_detail).performClick();
        // For a group investment the detail button opens GroupDetailActivity, and for a single
        // loan LoanDetailActivity. Both receive the id in LOAN_ID_TAG.
        Intent group = started(plan, GroupDetailActivity.class);
        assertEquals("G02", group.getStringExtra("LOAN_ID_TAG"));

        // a single loan cannot be quit before it is due
        MeInvestDetailActivity loan = detail(invests, 1);
        assertEquals("消费贷A1001", text(loan, R.id.text_me_invest_detail_name));
        assertEquals("到期退出", text(loan, R.id.text_me_invest_detail_quit));
        assertFalse(loan.findViewById(R.id.btn_me_invest_quit).isShown());
        loan.findViewById(R.id.btn_me_invest_detail).performClick();
        Intent single = started(loan, LoanDetailActivity.class);
        assertEquals("L1001", single.getStringExtra("LOAN_ID_TAG"));
    }

    @Test
    public void quittingAsksWithAmountAndFeeThenSellsAndTheInvestmentShowsSold() {
        investor("13800110002", "G02:1000");
        ActivityController<MeInvestActivity> controller = investScreen(openMeTab(), 1);
        MeInvestActivity invests = controller.get();
        // This screen is opened before the quit and keeps the investment's old state, so it can
        // later send a second quit.
        MeInvestDetailActivity stale = detail(invests, 0);
        MeInvestDetailActivity detail = detail(invests, 0);

        detail.findViewById(R.id.btn_me_invest_quit).performClick();
        // The dialog message carries the investment's amount of 1000.00 and fee of 5.00.
        assertEquals("退出金额1000.00元, 需收取手续费5.00元, 确定要退出本计划吗？", message(dialog()));
        // The negative button sends nothing, so no toast appears and the screen stays open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btn_me_invest_quit).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button sends the quit. On success the screen finishes and a toast reports
        // the amount.
        idleUntil(detail::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("成功退出灵活宝, 退出金额：1000.00元"));

        // a screen opened before the quit asks again: the server refuses, the screen stays
        stale.findViewById(R.id.btn_me_invest_quit).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "该投资已退出".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stale.isFinishing());

        // back on the list, it loads again
        controller.pause().resume();
        BGARefreshLayout refresh = invests.findViewById(R.id.rl_me_invest_layout);
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, refresh.getCurrentRefreshStatus());
        idleUntil(() -> "0笔投资进行中".equals(text(invests, R.id.text_me_invest_label_total))
                && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        // The quit investment is still row 0. Its quit button now shows the sold label and is
        // disabled.
        MeInvestDetailActivity sold = detail(invests, 0);
        assertEquals("已退出", text(sold, R.id.text_me_invest_detail_status));
        Button quit = sold.findViewById(R.id.btn_me_invest_quit);
        assertEquals("已退出", quit.getText().toString());
        assertFalse(quit.isEnabled());
    }

    /** The detail screen opened with the investment the app passes, some fields as a server could send them. */
    private static MeInvestDetailActivity detailWith(MeInvestActivity invests, String field, String code) {
        tapRow(invests.findViewById(R.id.listview_me_invest), 0);
        Intent intent = started(invests, MeInvestDetailActivity.class);
        // INVEST_TAG holds the investment as JSON. investmentStatus is an object, so it is
        // replaced by one whose code and name are both the given value; any other field is set as
        // a plain string property.
        JsonObject investment = JsonParser.parseString(intent.getStringExtra("INVEST_TAG")).getAsJsonObject();
        if (field.equals("investmentStatus")) {
            JsonObject status = new JsonObject();
            status.addProperty("code", code);
            status.addProperty("name", code);
            investment.add(field, status);
        } else {
            investment.addProperty(field, code);
        }
        intent.putExtra("INVEST_TAG", investment.toString());
        // A new detail activity is built from the edited intent, separate from the one the tap
        // started.
        return Robolectric.buildActivity(MeInvestDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theQuitButtonFollowsTheStatusAndATransferHidesIt() {
        investor("13800110003", "G02:1000");
        MeInvestActivity invests = investList(openMeTab(), 1);

        // A SELLING status keeps the quit button visible, but disabled and relabelled.
        MeInvestDetailActivity selling = detailWith(invests, "investmentStatus", "SELLING");
        Button quit = selling.findViewById(R.id.btn_me_invest_quit);
        assertTrue(quit.isShown());
        assertEquals("退出中", quit.getText().toString());
        assertFalse(quit.isEnabled());

        // A REPAID status hides the quit button but keeps the detail button.
        MeInvestDetailActivity repaid = detailWith(invests, "investmentStatus", "REPAID");
        assertTrue(repaid.findViewById(R.id.btn_me_invest_detail).isShown());
        assertFalse(repaid.findViewById(R.id.btn_me_invest_quit).isShown());

        // An isTransfer value of Y hides the whole operate layout, so the quit button is hidden
        // with it.
        MeInvestDetailActivity transfer = detailWith(invests, "isTransfer", "Y");
        assertFalse(transfer.findViewById(R.id.layout_me_invest_operate).isShown());
        assertFalse(transfer.findViewById(R.id.btn_me_invest_quit).isShown());
    }
}
