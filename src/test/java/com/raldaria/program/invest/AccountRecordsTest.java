/*
 * Checks the ME tab's transaction, profit and experience-gold screens. Each test creates a user
 * with investor or logIn, opens the ME tab, taps a grid item by index through openGridItem, waits
 * for the list with loaded, and then checks row text, colours and the detail screen a tapped row
 * starts. Colours are compared as resolved ints from the activity's resources, since a TextView
 * only reports its resolved colour. PASSWORD and the user and screen helpers are shared with
 * InvestmentsTest through static imports.
 */
package com.raldaria.program.invest;

import static com.raldaria.program.invest.InvestmentsTest.PASSWORD;
import static com.raldaria.program.invest.InvestmentsTest.investList;
import static com.raldaria.program.invest.InvestmentsTest.investor;
import static com.raldaria.program.invest.InvestmentsTest.openGridItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeExperienceGoldActivity;
import com.raldaria.program.activities.me.MeExperienceGoldDetailActivity;
import com.raldaria.program.activities.me.MeInvestDetailActivity;
import com.raldaria.program.activities.me.MeProfitActivity;
import com.raldaria.program.activities.me.MeProfitDetailActivity;
import com.raldaria.program.activities.me.MeTransactionActivity;
import com.raldaria.program.activities.me.MeTransactionDetailActivity;

import java.time.Duration;
import java.util.Arrays;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 44-46: transactions, profit and experience gold, as the ME tab's grid opens them. */
public class AccountRecordsTest extends AppTest {

    private static int color(Activity activity, int id) {
        // This resolves a colour resource to the same int a TextView reports, so the result
        // compares directly with rowColor.
        return activity.getResources().getColor(id);
    }

    private static int rowColor(ListView list, int row, int id) {
        // The cast assumes that id names a TextView inside the row's view.
        return ((TextView) rowView(list, row).findViewById(id)).getCurrentTextColor();
    }

    /** The list of a screen the grid opened, once it holds rows (or shows the empty footer). */
    private static ListView loaded(Activity screen, int listId, boolean empty) {
        ListView list = screen.findViewById(listId);
        // The empty flag chooses the wait. An empty list is ready once its single empty footer is
        // added, and a filled one once it has a row; waiting for rows on an empty list would never
        // end.
        idleUntil(() -> empty ? list.getFooterViewsCount() == 1 : rows(list) > 0);
        return list;
    }

    @Test
    public void transactionsShowSignedColouredAmountsAndOpenTheirDetail() {
        // The user is funded with 10000 and then invests 1000 in G02. That gives two transactions:
        // the funding of +10000 and the investment of -1000, which leaves a balance of 10000 -
        // 1000 = 9000.
        investor("13800110011", "G02:1000");
        Activity transactions = openGridItem(openMeTab(), 3, MeTransactionActivity.class);
        ListView list = loaded(transactions, R.id.listview_me_transaction, false);
        // Rows are newest first, so row 0 is the investment and row 1 is the funding.
        assertEquals(2, rows(list));
        assertEquals("投资(APP)", rowText(list, 0, R.id.text_me_transaction_item_type));
        assertEquals("-1000.00", rowText(list, 0, R.id.text_me_transaction_item_amount));
        assertEquals(color(transactions, R.color.me_transaction_amount_out), rowColor(list, 0, R.id.text_me_transaction_item_amount));
        assertEquals("余额：9000.00", rowText(list, 0, R.id.text_me_transaction_item_balance));
        assertEquals("+10000.00", rowText(list, 1, R.id.text_me_transaction_item_amount));
        assertEquals(color(transactions, R.color.me_transaction_amount_in), rowColor(list, 1, R.id.text_me_transaction_item_amount));

        tapRow(list, 0);
        // startLatest builds the detail screen from the intent that the tap just started, so each
        // detail reflects the row tapped last.
        Activity out = startLatest(transactions, MeTransactionDetailActivity.class);
        assertEquals("出账金额", text(out, R.id.text_me_transaction_detail_amount_name));
        assertEquals("-1000.00", text(out, R.id.text_me_transaction_detail_amount_value));
        assertEquals(color(out, R.color.me_transaction_amount_out), ((TextView) out.findViewById(R.id.text_me_transaction_detail_amount_value)).getCurrentTextColor());
        assertEquals("投资", text(out, R.id.text_me_transaction_detail_type));
        assertEquals("9000.00", text(out, R.id.text_me_transaction_detail_balance));

        tapRow(list, 1);
        Activity in = startLatest(transactions, MeTransactionDetailActivity.class);
        assertEquals("入账金额", text(in, R.id.text_me_transaction_detail_amount_name));
        assertEquals("+10000.00", text(in, R.id.text_me_transaction_detail_amount_value));

        // a flag neither in nor out: frozen, with no sign
        tapRow(list, 0);
        Intent intent = started(transactions, MeTransactionDetailActivity.class);
        // No row has a frozen flag, so the captured intent's TRANSACTION_TAG JSON is edited from
        // code OUT to FROZEN before the detail is built. The amount is then expected with no sign
        // and in the frozen colour.
        intent.putExtra("TRANSACTION_TAG", intent.getStringExtra("TRANSACTION_TAG").replace("\"code\":\"OUT\"", "\"code\":\"FROZEN\""));
        Activity frozen = Robolectric.buildActivity(MeTransactionDetailActivity.class, intent).setup().get();
        assertEquals("冻结金额", text(frozen, R.id.text_me_transaction_detail_amount_name));
        assertEquals("1000.00", text(frozen, R.id.text_me_transaction_detail_amount_value));
        assertEquals(color(frozen, R.color.me_transaction_amount_frozen), ((TextView) frozen.findViewById(R.id.text_me_transaction_detail_amount_value)).getCurrentTextColor());
    }

    @Test
    public void profitListShowsTheTotalAndOpensItsDetail() {
        investor("13800110012", "G02:1000");
        MainActivity main = openMeTab();
        // The total is read from the ME tab first, so the profit screen can be checked to show the
        // same value.
        String total = text(main, R.id.accumulatedProfitTextView);
        Activity profits = openGridItem(main, 5, MeProfitActivity.class);
        assertEquals(total, text(profits, R.id.text_me_profit_accumulated_interest));
        ListView list = loaded(profits, R.id.listview_me_profit, false);
        assertEquals("灵活宝", rowText(list, 0, R.id.text_me_profit_item_description));
        assertEquals("本金：1000.00", rowText(list, 0, R.id.text_me_profit_item_balance));
        // A sign is shown even for a zero profit, as in +0.00.
        assertEquals("+0.00", rowText(list, 0, R.id.text_me_profit_item_profit));

        tapRow(list, 0);
        Activity detail = startLatest(profits, MeProfitDetailActivity.class);
        assertEquals("0.00", text(detail, R.id.text_me_profit_detail_profit));
        assertEquals("投资", text(detail, R.id.text_me_profit_detail_type));
        assertEquals("灵活宝", text(detail, R.id.text_me_profit_detail_description));
        // The balance is the account's balance after the investment: 10000 - 1000 = 9000.00.
        assertEquals("9000.00", text(detail, R.id.text_me_profit_detail_balance));
        // Only the leading H of the record number is checked.
        assertTrue(text(detail, R.id.text_me_profit_detail_no).startsWith("H"));
    }

    @Test
    public void profitListWithoutAUserCloses() {
        // No one is logged in here, so the screen is expected to finish during setup.
        MeProfitActivity profits = Robolectric.buildActivity(MeProfitActivity.class).setup().get();
        assertTrue(profits.isFinishing());
    }

    @Test
    public void experienceGoldListShowsTheTotalAndOpensItsDetail() {
        // This user only logs in and makes no investment, so the 5000.00 total and its single row
        // come with the account alone.
        logIn("13800110013", PASSWORD);
        Activity golds = openGridItem(openMeTab(), 6, MeExperienceGoldActivity.class);
        assertEquals("5000.00", text(golds, R.id.text_me_experience_gold_total));
        ListView list = loaded(golds, R.id.listview_me_experience_gold, false);
        assertEquals("注册赠送，到期收益转入余额", rowText(list, 0, R.id.text_me_experience_gold_item_name));
        assertEquals("收益中", rowText(list, 0, R.id.text_me_experience_gold_item_status));
        assertEquals("5000.00", rowText(list, 0, R.id.text_me_experience_gold_item_amount));

        tapRow(list, 0);
        Activity detail = startLatest(golds, MeExperienceGoldDetailActivity.class);
        assertEquals("5000.00", text(detail, R.id.text_me_experience_gold_detail_amount));
        assertEquals("收益中", text(detail, R.id.text_me_experience_gold_detail_status));
        assertEquals("8%", text(detail, R.id.text_me_experience_gold_detail_rate));
        assertEquals("新手体验金", text(detail, R.id.text_me_experience_gold_detail_description));
        // The validity text is only checked for the range separator between its two ends.
        assertTrue(text(detail, R.id.text_me_experience_gold_detail_valid_time).contains("至"));
    }

    @Test
    public void emptyListsShowTheEmptyFooterWhichOpensNothing() {
        logIn("13800110014", PASSWORD);
        MainActivity main = openMeTab();
        // All three screens are opened from the same MainActivity. investList already waits for 0
        // rows and a filled total label.
        Activity[] screens = {investList(main, 0), openGridItem(main, 3, MeTransactionActivity.class), openGridItem(main, 5, MeProfitActivity.class)};
        int[] lists = {R.id.listview_me_invest, R.id.listview_me_transaction, R.id.listview_me_profit};
        Class<?>[] details = {MeInvestDetailActivity.class, MeTransactionDetailActivity.class, MeProfitDetailActivity.class};
        for (int i = 0; i < screens.length; i++) {
            ListView list = loaded(screens[i], lists[i], true);
            assertEquals(0, rows(list));
            // Position 0 is the empty footer, the only child. Tapping it must start no detail
            // screen of the matching class.
            tapRow(list, 0);
            assertNull(started(screens[i], details[i]));
        }
    }

    @Test
    public void transactionsLoadMoreUntilAShortPage() {
        // 100 investments of 100 each make 100 investment records plus the funding record, 101 in
        // all. The first page holds 100 rows, so the funding record only arrives with the next
        // page.
        String[] hundred = new String[100];
        Arrays.fill(hundred, "G02:100");
        investor("13800110015", hundred);
        Activity transactions = openGridItem(openMeTab(), 3, MeTransactionActivity.class);
        ListView list = loaded(transactions, R.id.listview_me_transaction, false);
        assertEquals(100, rows(list));

        BGARefreshLayout layout = transactions.findViewById(R.id.rl_transaction_layout);
        // Confirming that a load has started means the wait below covers a real second request.
        layout.beginLoadingMore();
        assertTrue(layout.isLoadingMore());
        idleUntil(() -> rows(list) == 101);
        // The extra 300 ms lets the layout finish ending its load before isLoadingMore is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(layout.isLoadingMore());
        // Row 100 is the oldest record, the funding of +10000.00.
        assertEquals("+10000.00", rowText(list, 100, R.id.text_me_transaction_item_amount));

        // the short page was the last: no more is asked for
        layout.beginLoadingMore();
        assertFalse(layout.isLoadingMore());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, rows(list));
    }
}
