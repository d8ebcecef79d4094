/*
 * Checks a loan's detail screen on L1002, a fully funded loan, whose numbers no test can change.
 * It covers the summary, the funding progress ring, and the four info cells: the text cells for
 * description and risk and the list cells for borrower and audit. It then covers the records and
 * repayment tabs, which ask a logged-out user to log in first, and the loan agreement page.
 * fullLoan() waits for the rate text, and the other detail fields are read only after that. A test
 * that logs in must do so before fullLoan(), so the tabs load when they are chosen.
 */
package com.raldaria.program.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.raldaria.program.R;
import com.raldaria.program.activities.WebViewActivity_;
import com.raldaria.program.activities.loan.LoanDetailActivity;
import com.raldaria.program.activities.login.LoginActivity_;
import com.raldaria.program.view.common.CircularProgressBar;

import java.time.Duration;

import org.junit.Test;

/** Jobs 22-25: a loan's detail, its investment records and repayment plan, its agreement. */
public class LoanDetailTest extends LoanScreens {

    /** L1002 is fully funded, so no test can change its numbers. */
    private LoanDetailActivity fullLoan() {
        ListView loans = loanList();
        tap(loans, row(loans, R.id.text_loan_item_no, "L1002"));
        LoanDetailActivity detail = start(nextStarted(main), LoanDetailActivity.class);
        idleUntil(() -> text(detail, R.id.text_loan_detail_rate).length() > 0);
        return detail;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the cell
     * lacks it.
     */
    private static String cell(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheLoanFetchedFromTheServer() {
        LoanDetailActivity detail = fullLoan();
        assertEquals("10.00%", text(detail, R.id.text_loan_detail_rate));
        assertEquals("100000.00元", text(detail, R.id.text_group_detail_feature1));
        assertEquals("3个月", text(detail, R.id.text_group_detail_feature2));
        assertEquals("按月付息到期还本", text(detail, R.id.text_group_detail_feature4));
        assertEquals("0.00元", text(detail, R.id.loan_detail_summary_remain));
        assertEquals("已满标", text(detail, R.id.loan_detail_status));
        // Runs two seconds of main-looper time so the ring's animation has finished before its
        // value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CircularProgressBar progress = detail.findViewById(R.id.loan_raised_progress);
        assertEquals(100, progress.getProgress());
        // it also runs down, as long as the way down is
        progress.animateProgress(100, 50, null);
        // 600 ms of looper time is enough here for the run from 100 down to 50 to settle at 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(50, progress.getProgress());
        // With 0.00元 left to raise, the invest button is disabled.
        assertFalse(detail.findViewById(R.id.btn_invest).isEnabled());

        // each info cell with the binder of its kind: text for description and risk, lists for the others
        View description = detail.findViewById(R.id.layout_loan_detail_description);
        View borrower = detail.findViewById(R.id.layout_loan_detail_borrower_info);
        View risk = detail.findViewById(R.id.layout_loan_detail_risk_info);
        View audit = detail.findViewById(R.id.layout_loan_detail_audit_info);
        assertEquals("借款用于采购原材料", cell(description, R.id.text_common_content));
        assertEquals("企业经营三年，流水稳定", cell(risk, R.id.text_common_content));
        ListView borrowerRows = borrower.findViewById(R.id.listview_common_content);
        // Row 0 of the borrower list pairs a name with its value.
        View firstRow = borrowerRows.getAdapter().getView(0, null, borrowerRows);
        assertEquals("成立年限", cell(firstRow, R.id.text_common_name));
        assertEquals("3年", cell(firstRow, R.id.text_common_value));
        ListView auditRows = audit.findViewById(R.id.listview_common_content);
        // Audit items come back numbered, with a "1. " before the first.
        assertEquals("1. 营业执照", cell(auditRows.getAdapter().getView(0, null, auditRows), R.id.text_common_check_item));
        for (View cell : new View[]{description, borrower, risk, audit}) {
            assertEquals(View.VISIBLE, cell.getVisibility());
        }

        detail.findViewById(R.id.loan_detail_lend_cell).performClick();
        Intent page = nextStarted(detail);
        assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(server.siteUrl() + "h5/protocol/loan?from=app", page.getStringExtra("URL_TAG"));
        assertEquals("借款协议", page.getStringExtra("TITLE_TAG"));
    }

    @Test
    public void recordsAndRepaymentsAskALoggedOutUserToLogIn() {
        LoanDetailActivity detail = fullLoan();
        tab(detail, R.id.tabhost_loan_detail, 1);
        assertEquals("查看投资记录前，请先进行账户登录，分分钟快速投资哦~", message(dialog()));
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining the prompt leaves tab 0 current rather than switching to the records.
        assertEquals(0, ((TabHost) detail.findViewById(R.id.tabhost_loan_detail)).getCurrentTab());

        tab(detail, R.id.tabhost_loan_detail, 2);
        assertEquals("查看还款计划前，请先进行账户登录，分分钟快速投资哦~", message(dialog()));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LoginActivity_.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void recordsShowTheServerTotalAndRepaymentsEndWithOneTotalRow() {
        logIn("13800090011", "abc12345");
        LoanDetailActivity detail = fullLoan();
        tab(detail, R.id.tabhost_loan_detail, 1);
        ListView records = detail.findViewById(R.id.listview_loan_record);
        idleUntil(() -> records.getAdapter().getCount() > 1);
        assertEquals("共1笔投资", text(detail, R.id.text_loan_item_label));
        // The investor's phone number is shown masked, with the middle four digits hidden.
        assertEquals("137****0001", cell(records.getAdapter().getView(1, null, records), R.id.text_loan_record_item_investor));

        tab(detail, R.id.tabhost_loan_detail, 2);
        ListView repayments = detail.findViewById(R.id.listview_loan_repayment);
        idleUntil(() -> repayments.getAdapter().getCount() > 1);
        // choosing the tab again loads the plan afresh: still three periods and one total
        Object total = repayments.getAdapter().getItem(repayments.getAdapter().getCount() - 1);
        tab(detail, R.id.tabhost_loan_detail, 0);
        tab(detail, R.id.tabhost_loan_detail, 2);
        // The != compares identity, so the wait ends only when a new total object has replaced the
        // old one. A count of 4 then shows the reload replaced the rows, three periods and one
        // total, instead of adding to them.
        idleUntil(() -> repayments.getAdapter().getItem(repayments.getAdapter().getCount() - 1) != total);
        assertEquals(4, repayments.getAdapter().getCount());
        View last = repayments.getAdapter().getView(3, null, repayments);
        assertEquals("总金额", cell(last, R.id.text_loan_repayment_title));
        // 102500.00 equals the 100000.00 principal plus 100000 × 10% × 3/12 = 2500 of interest.
        assertEquals("102500.00元", cell(last, R.id.text_loan_repayment_amount));
        // Row 2 is the third period, so rows 0 to 2 are the periods and row 3 is the total.
        assertEquals("3/3期", cell(repayments.getAdapter().getView(2, null, repayments), R.id.text_loan_repayment_title));
    }

    @Test
    public void pullingTheRepaymentPlanWhileItLoadsEndsItsOwnRefresh() {
        logIn("13800090012", "abc12345");
        LoanDetailActivity detail = fullLoan();
        tab(detail, R.id.tabhost_loan_detail, 2);
        // the tab's load is still on its way when the plan is pulled
        BGARefreshLayout panel = detail.findViewById(R.id.rl_loan_repayment);
        // There is no idling between choosing the tab and pulling, so the tab's load has not
        // returned yet; the pull must still end with the panel back at IDLE at once.
        panel.beginRefreshing();
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, panel.getCurrentRefreshStatus());
    }
}
