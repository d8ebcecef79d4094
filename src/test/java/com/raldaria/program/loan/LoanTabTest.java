/*
 * Checks the two lists under the loan tab. The plan list sits under banners, and tapping a banner
 * or a plan starts the matching screen with its title or the plan's JSON. In the loan list, full
 * loans are greyed: the rate text colour, the icon's enabled state and the border colours of the
 * tags differ between the full L1002 and the open L1003. border() reads a tag's stroke colour by
 * reflection from the background's ConstantState. The rows are inflated straight from the adapter,
 * so the tests check what it binds, not what is on screen.
 */
package com.raldaria.program.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.home.BannerContentActivity;
import com.raldaria.program.activities.loan.GroupDetailActivity;
import com.raldaria.program.activities.loan.LoanDetailActivity;

import java.lang.reflect.Field;

import org.junit.Test;

/** Jobs 20-21: the loan tab's plan list under its banners, and its loan list. */
public class LoanTabTest extends LoanScreens {

    @Test
    public void planTabListsThePlansUnderTheLoanBanners() {
        ListView plans = planList();
        // the header holds only the banners of type LOAN
        ViewPager pager = (ViewPager) main.findViewById(R.id.layout_tab_group).findViewById(R.id.view_pager);
        // One banner page is shown under the plan list.
        assertEquals(1, pager.getAdapter().getCount());
        // Three plans follow the header rows.
        assertEquals(3, plans.getAdapter().getCount() - plans.getHeaderViewsCount());

        pager.getChildAt(0).performClick();
        Intent banner = nextStarted(main);
        assertEquals(BannerContentActivity.class.getName(), banner.getComponent().getClassName());
        // The banner's own title is passed to BannerContentActivity as TITLE_TAG.
        assertEquals("新手专享", banner.getStringExtra("TITLE_TAG"));

        tap(plans, row(plans, R.id.text_group_item_name, "灵活宝"));
        Intent plan = nextStarted(main);
        assertEquals(GroupDetailActivity.class.getName(), plan.getComponent().getClassName());
        // The plan goes to the detail screen as JSON in LOAN_TAG, whose groupLoanId is G02.
        assertTrue(plan.getStringExtra("LOAN_TAG").contains("\"groupLoanId\":\"G02\""));
    }

    /** The border colour the tag's background holds, which every copy of that background paints with. */
    private static int border(View row, int tagId) throws ReflectiveOperationException {
        // The stroke colour is read from the ConstantState, which every drawable made from this
        // background shares, not from the one drawable.
        Drawable.ConstantState state = row.findViewById(tagId).findViewById(R.id.loan_cell_tag_text).getBackground().getConstantState();
        // getField finds only a public field, so a missing or renamed field fails the test with a
        // ReflectiveOperationException.
        Field colors = state.getClass().getField("mStrokeColors");
        colors.setAccessible(true);
        return ((ColorStateList) colors.get(state)).getDefaultColor();
    }

    @Test
    public void loanTabListsTheLoansAndGreysThoseNoLongerFunding() throws ReflectiveOperationException {
        ListView loans = loanList();
        // No headers here: all three items are loan rows.
        assertEquals(3, loans.getAdapter().getCount());

        int full = row(loans, R.id.text_loan_item_no, "L1002");
        int open = row(loans, R.id.text_loan_item_no, "L1003");
        int grey = main.getResources().getColor(R.color.common_loan_disable_text);
        TextView fullRate = loans.getAdapter().getView(full, null, loans).findViewById(R.id.text_loan_item_rate);
        TextView openRate = loans.getAdapter().getView(open, null, loans).findViewById(R.id.text_loan_item_rate);
        assertEquals("10.00%", fullRate.getText().toString());
        // The full loan's rate takes the disabled text colour and the open loan's does not.
        assertEquals(grey, fullRate.getCurrentTextColor());
        assertTrue(grey != openRate.getCurrentTextColor());
        // The icon is disabled on the full loan and enabled on the open one.
        assertFalse(loans.getAdapter().getView(full, null, loans).findViewById(R.id.image_loan_item_icon).isEnabled());
        assertTrue(loans.getAdapter().getView(open, null, loans).findViewById(R.id.image_loan_item_icon).isEnabled());
        // each tag keeps its own border: status orange and sub type green while open, grey once full
        View openRow = loans.getAdapter().getView(open, null, loans);
        View fullRow = loans.getAdapter().getView(full, null, loans);
        assertEquals(main.getResources().getColor(R.color.loan_cell_tag_color), border(openRow, R.id.loan_cell_tag));
        assertEquals(main.getResources().getColor(R.color.loan_cell_tag_second_color), border(openRow, R.id.loan_cell_tag_1));
        // On the full row, the status tag's border takes the disabled colour.
        assertEquals(main.getResources().getColor(R.color.loan_cell_tag_disable_color), border(fullRow, R.id.loan_cell_tag));

        tap(loans, open);
        Intent loan = nextStarted(main);
        assertEquals(LoanDetailActivity.class.getName(), loan.getComponent().getClassName());
        // The loan goes to its detail screen as JSON in LOAN_TAG, whose loanId is L1003.
        assertTrue(loan.getStringExtra("LOAN_TAG").contains("\"loanId\":\"L1003\""));
    }
}
