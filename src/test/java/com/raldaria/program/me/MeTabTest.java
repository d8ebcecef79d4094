/*
 * Tests the ME tab's asset summary, its red packet badge, pull-to-refresh and the wealth details
 * screen. Users are funded on the server and the amounts are read back as two-decimal text.
 * Amounts follow the funding exactly: 1000 and then 500 more reads 1500.00.
 */
package com.raldaria.program.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.raldaria.program.activities.me.MeRechargeActivity;
import com.raldaria.program.activities.me.MeRedPacketActivity;
import com.raldaria.program.activities.me.MeWealthActivity;
import com.raldaria.program.activities.me.MeWithdrawActivity;

import org.junit.Test;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** Jobs 33-34: the ME tab's account summary and the wealth details. */
public class MeTabTest extends MeTestBase {

    private static View gridCell(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.gridview_me);
        // Skips the first numColumns children, so with n columns item 4 is child 4 + n. It assumes
        // the wanted cells come after that first row.
        return grid.getChildAt(position + grid.getNumColumns());
    }

    @Test
    public void summaryShowsAssetsAndTheRedPacketBadgeAndRefreshesOnPull() {
        logIn("13800100001", PASSWORD);
        server.fundUser("13800100001", "1000");
        MainActivity main = openMeTab();
        // With only a funded balance, available balance and total assets match, and the red packet
        // share is zero.
        assertEquals("1000.00", text(main, R.id.availableBalanceTextView));
        assertEquals("1000.00", text(main, R.id.totalAssetTextView));
        assertEquals("(含红包0.00元)", text(main, R.id.redbagAmountTextView));
        // the welcome red packet is still unopened: badge on grid item 4 and on the tab
        idleUntil(() -> main.findViewById(R.id.layout_me_label).getVisibility() == View.VISIBLE);
        View item = gridCell(main, 4);
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_me_item_dot).getVisibility());
        assertEquals("1", ((TextView) item.findViewById(R.id.text_red_dot_label_text)).getText().toString());

        server.fundUser("13800100001", "500");
        BGARefreshLayout refresh = main.findViewById(R.id.rl_me_layout);
        // The refresh reloads the summary: 1000 + 500 now reads 1500.00.
        refresh.beginRefreshing();
        idleUntil(() -> text(main, R.id.availableBalanceTextView).equals("1500.00"));

        // personal info has loaded, so the red packet item opens its screen
        tapGridItem(main, 4);
        assertEquals(MeRedPacketActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void wealthDetailsShowTheAssetAndLeadToRechargeAndWithdraw() {
        logIn("13800100002", PASSWORD);
        server.fundUser("13800100002", "300");
        MainActivity main = openMeTab();
        tapGridItem(main, 0);
        MeWealthActivity wealth = start(nextStarted(main), MeWealthActivity.class);
        // The amounts are read only after the recharge button becomes enabled.
        idleUntil(() -> wealth.findViewById(R.id.btn_me_wealth_recharge).isEnabled());
        assertEquals("300.00", text(wealth, R.id.text_me_wealth_cur_asset));
        assertEquals("300.00", text(wealth, R.id.text_me_wealth_balance_amount));
        assertEquals("300.00", text(wealth, R.id.text_me_wealth_accumulate_recharge));
        // A single funding of 300 counts as 300 recharged and nothing withdrawn.
        assertEquals("0.00", text(wealth, R.id.text_me_wealth_accumulate_withdraw));

        wealth.findViewById(R.id.btn_me_wealth_recharge).performClick();
        assertEquals(MeRechargeActivity.class.getName(), nextStarted(wealth).getComponent().getClassName());

        wealth.findViewById(R.id.btn_me_wealth_withdraw).performClick();
        // Unlike recharge, the withdraw screen starts only after waiting, so its intent is
        // awaited.
        Intent withdraw = awaitStarted(wealth);
        assertEquals(MeWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawable amount is passed on as the same two-decimal text.
        assertEquals("300.00", withdraw.getStringExtra("withdraw_valid_amount"));
    }
}
