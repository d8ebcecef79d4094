/*
 * Action behind the first home button for logged-out users; it opens quick registration using the
 * fragment's root view context.
 */
package com.raldaria.program.activities.home;

import com.raldaria.program.activities.login.QuickRegisterActivity;
import com.raldaria.program.util.Action;

class RegisterAction extends Action {
    final HomeFragment fragment;

    RegisterAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        QuickRegisterActivity.start(fragment.rootView.getContext(), "");
    }
}
