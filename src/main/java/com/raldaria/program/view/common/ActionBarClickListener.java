/*
 * Forwards right-button clicks from the action bar to the listener the bar holds at click time,
 * keeping the clicked view disabled while that listener runs.
 */
package com.raldaria.program.view.common;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
    final LJActionBar actionBar;

    ActionBarClickListener(LJActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);

        View.OnClickListener listener = actionBar.getClickListener();

        if (listener != null) {
            listener.onClick(v);
        }

        v.setEnabled(true);
    }
}
