/*
 * Action behind the second home button for logged-in users; it opens the recharge page using the
 * fragment's root view context, so onCreateView must have run.
 */
package com.raldaria.program.activities.home;

import com.raldaria.program.activities.me.MeRechargeActivity;
import com.raldaria.program.util.Action;

class RechargeAction extends Action {
    final HomeFragment fragment;

    RechargeAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        MeRechargeActivity.start(fragment.rootView.getContext());
    }
}
