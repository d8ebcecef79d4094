/*
 * Gives the loan tests their shared way in from a freshly built main screen. planList() builds
 * that screen, stores it in main, opens the loan tab and waits for the plans. loanList() first
 * calls planList() and then switches to the second tab. tab(), tap() and row() act on views the
 * way a touch would.
 */
package com.raldaria.program.loan;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldaria.program.AppTest;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;

import org.robolectric.Robolectric;

/** Ways into the loan tab's screens, as a person takes them from the main screen. */
abstract class LoanScreens extends AppTest {

    /**
     * Set only by planList(); tests read it for nextStarted(main), so they must call planList() or
     * loanList() first.
     */
    MainActivity main;

    /** The main screen on its loan tab, with the plan list loaded. */
    ListView planList() {
        // Each call builds a new MainActivity, so calling it again replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_loan).performClick();
        // The tab's content appears only after the click has been handled, so the test waits until
        // the view exists.
        idleUntil(() -> main.findViewById(R.id.layout_tab_group) != null);
        ListView list = (ListView) main.findViewById(R.id.layout_tab_group).findViewById(R.id.listview_loans);
        // Waits for more than the headers plus one, which means at least two plan rows: with 1
        // header, more than 2 items.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        return list;
    }

    /** The loan tab's second tab, chosen on its indicator, with the loan list loaded. */
    ListView loanList() {
        planList();
        tab(main, R.id.tabhost_loan, 1);
        ListView list = (ListView) main.findViewById(R.id.layout_tab_loan).findViewById(R.id.listview_loans);
        // This list has no header views counted here; more than one item means the loans have
        // arrived.
        idleUntil(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    static void tab(Activity activity, int tabHostId, int index) {
        ((TabHost) activity.findViewById(tabHostId)).getTabWidget().getChildTabViewAt(index).performClick();
    }

    /** Taps the row at the list position (headers counted) the way a touch does. */
    static void tap(ListView list, int position) {
        // Hands a freshly inflated row, its position and the adapter's id to the list's item-click
        // handling.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Position of the row showing the text in the view with the id. */
    static int row(ListView list, int textId, String text) {
        // Scans every position, headers included, so the index returned can go straight to tap().
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(textId);
            // Rows that lack the id are skipped, and contentEquals compares the characters
            // whatever CharSequence the view holds.
            if (view != null && text.contentEquals(view.getText())) {
                return i;
            }
        }
        // An AssertionError names the missing text, so a failing test states what it looked for.
        throw new AssertionError("no row shows " + text);
    }
}
