/*
 * Drives the plan detail screen the way a user reaches it, by tapping a plan on the loan tab's
 * plan list. It then checks the summary header, the rule cells listed under it, and the intents
 * that the screen's cells and buttons start. plan() and the by-id test both wait until
 * ruleTitles() returns some text, because the rule cells are bound only after the screen has
 * started. The targets test builds its activity through an ActivityController. That lets it pause
 * and resume the same instance after logging in, and the targets are then expected to load.
 */
package com.raldaria.program.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.WebViewActivity_;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.loan.LoanDetailActivity;
import com.raldaria.program.activities.login.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 28-31: a plan's detail, its records and targets, its safety and agreement pages. */
public class GroupDetailTest extends LoanScreens {

    /**
     * Builds a fresh main screen through planList(), which also sets main, so nextStarted(main)
     * returns the intent that the tap launched; waiting on the rule titles keeps the caller from
     * reading a list that is not yet bound.
     */
    private GroupDetailActivity plan(String name) {
        ListView plans = planList();
        tap(plans, row(plans, R.id.text_group_item_name, name));
        GroupDetailActivity detail = start(nextStarted(main), GroupDetailActivity.class);
        idleUntil(() -> ruleTitles(detail).length() > 0);
        return detail;
    }

    /** The titles of the rule cells under the plan's header, joined by spaces. */
    private static String ruleTitles(GroupDetailActivity detail) {
        ListView list = detail.findViewById(R.id.listview_group_detail);
        StringBuilder titles = new StringBuilder();
        // Starting at getHeaderViewsCount skips the summary header rows, and each row is inflated
        // anew with a null convertView so no recycled text leaks in; titles A, B and C come back
        // as "A B C".
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.text_common_title);
            titles.append(titles.length() > 0 ? " " : "").append(title.getText());
        }
        return titles.toString();
    }

    @Test
    public void planDetailShowsItsSummaryAndRuleCells() {
        GroupDetailActivity detail = plan("灵活宝");
        assertEquals("灵活宝", text(detail, R.id.titleTextView));
        assertEquals("6.00%~7.00%", text(detail, R.id.text_group_detail_rate));
        assertEquals("100.00元", text(detail, R.id.text_group_detail_feature1));
        assertEquals("不限", text(detail, R.id.text_group_detail_feature2));
        assertEquals("5万元", text(detail, R.id.text_group_detail_feature3));
        assertEquals("按日计息", text(detail, R.id.text_group_detail_feature4));
        assertEquals("本息保障", text(detail, R.id.text_group_detail_guarantee_type));
        // no limit on the times one may invest: the block is hidden
        assertEquals(View.GONE, detail.findViewById(R.id.block_group_detail_optional).getVisibility());
        // Eight titles in a fixed order; the plan opened by id shows the same list without its
        // third title, the tier cell.
        assertEquals("产品介绍 投资范围 收益说明 到期规则 收益分配 退出规则 保障方式 费用说明", ruleTitles(detail));
        // the tiers' rates are percentages already
        ListView rules = detail.findViewById(R.id.listview_group_detail);
        // Header count plus 2 is the third rule cell, the third title in the list above, which
        // holds the rate tiers.
        TextView tiers = rules.getAdapter().getView(rules.getHeaderViewsCount() + 2, null, rules).findViewById(R.id.text_common_content);
        // Only the end of the tier text is compared; its 6% and 7% line up with the header's
        // 6.00%~7.00% range.
        assertTrue(tiers.getText().toString().endsWith("年化收益率：6%；\n2、1万元≤投资金额，年化收益率：7%。"));
        assertTrue(detail.findViewById(R.id.btn_invest).isEnabled());

        detail.findViewById(R.id.loan_detail_guarantee_cell).performClick();
        Intent safety = nextStarted(detail);
        assertEquals(WebViewActivity_.class.getName(), safety.getComponent().getClassName());
        // The expected address is built from server.siteUrl(), so it follows whichever test server
        // is running.
        assertEquals(server.siteUrl() + "h5/about/mech?from=app", safety.getStringExtra("URL_TAG"));
        assertEquals("安全体系", safety.getStringExtra("TITLE_TAG"));
        detail.findViewById(R.id.loan_detail_contract_cell).performClick();
        Intent agreement = nextStarted(detail);
        // Only contains() is checked, so the order of the query parameters and any other
        // parameters are left open; G02 is the id that LoanTabTest finds in this plan's LOAN_TAG.
        assertTrue(agreement.getStringExtra("URL_TAG").contains("type=group"));
        assertTrue(agreement.getStringExtra("URL_TAG").contains("productId=G02"));
        assertEquals("灵活宝服务协议", agreement.getStringExtra("TITLE_TAG"));
        // No one is logged in here, so investing leads to the login screen.
        detail.findViewById(R.id.btn_invest).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void planOpenedByIdLoadsItsSummaryFirst() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is started with only the id G01, not from a list row whose intent carries the
        // plan's JSON, so the header must be filled from a fetch.
        GroupDetailActivity.startWithId(from, "G01");
        GroupDetailActivity detail = start(nextStarted(from), GroupDetailActivity.class);
        idleUntil(() -> ruleTitles(detail).length() > 0);
        assertEquals("新手专享", text(detail, R.id.titleTextView));
        // Feature 5 shows a count here, while the first plan, which has no limit, hides the block
        // that holds it.
        assertEquals("1次", text(detail, R.id.text_group_detail_feature5));
        // no tiered rates on this plan, so no cell for them
        assertEquals("产品介绍 投资范围 到期规则 收益分配 退出规则 保障方式 费用说明", ruleTitles(detail));
    }

    @Test
    public void aPlanWithLessLeftThanItsMinimumCannotBeInvested() {
        GroupDetailActivity detail = plan("季季盈");
        // Checked only after plan() has waited for the rule cells, so the summary that sets the
        // button has been applied.
        assertFalse(detail.findViewById(R.id.btn_invest).isEnabled());
    }

    @Test
    public void aRuleWithoutTextLeavesARecycledRowBlank() {
        GroupDetailActivity detail = plan("季季盈");
        ListView list = detail.findViewById(R.id.listview_group_detail);
        // this plan's fee rule, the last, has no text; its row is the first rule's, scrolled away
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row = list.getAdapter().getView(list.getAdapter().getCount() - 1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.text_common_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.text_common_content)).getText().toString());
    }

    @Test
    public void recordsShowTheServerTotal() {
        GroupDetailActivity detail = plan("新手专享");
        // Index 1 of the tab widget is the records tab.
        tab(detail, R.id.tabhost_group_detail, 1);
        ListView records = detail.findViewById(R.id.listview_group_record);
        // Waits for more than one item so the records have arrived. The label's count is then
        // compared with the rows after the headers: with 1 header and 4 items it must read 共3笔投资.
        idleUntil(() -> records.getAdapter().getCount() > 1);
        int rows = records.getAdapter().getCount() - records.getHeaderViewsCount();
        assertEquals("共" + rows + "笔投资", text(detail, R.id.text_loan_item_label));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_loan_item_label).getVisibility());
    }

    @Test
    public void targetsAskForLoginThenOpenTheirLoan() {
        ListView plans = planList();
        tap(plans, row(plans, R.id.text_group_item_name, "灵活宝"));
        // The controller is kept because the same activity is paused and resumed after logging in;
        // start() is not used here.
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class, nextStarted(main)).setup();
        GroupDetailActivity detail = controller.get();
        // Index 2 is the targets tab; while logged out it shows the same login prompt as the
        // records tabs.
        tab(detail, R.id.tabhost_group_detail, 2);
        assertEquals("查看投资记录前，请先进行账户登录，分分钟快速投资哦~", message(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity_.class.getName(), nextStarted(detail).getComponent().getClassName());

        // back from logging in, the targets load
        logIn("13800090021", "abc12345");
        // logIn() bypasses the screen, so a pause and resume is what lets the activity notice the
        // new session, as on returning from the login screen.
        controller.pause().resume();
        ListView targets = detail.findViewById(R.id.listview_group_target);
        idleUntil(() -> targets.getAdapter().getCount() >= 2);

        tap(targets, row(targets, R.id.text_loan_target_item_code, "HT-X0099"));
        // Tapping this target starts nothing, which nextStarted reports as null.
        assertNull(nextStarted(detail));
        tap(targets, row(targets, R.id.text_loan_target_item_code, "HT-A1001"));
        LoanDetailActivity loan = start(nextStarted(detail), LoanDetailActivity.class);
        // The loan detail loads on its own, so the test waits for the rate before comparing.
        idleUntil(() -> text(loan, R.id.text_loan_detail_rate).length() > 0);
        assertEquals("8.50%", text(loan, R.id.text_loan_detail_rate));
        assertEquals("消费贷", text(loan, R.id.titleTextView));
    }
}
