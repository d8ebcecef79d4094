/*
 * Action behind the login button for logged-out users; it passes the fragment's host activity to
 * LoginManager to launch the login flow.
 */
package com.raldaria.program.activities.home;

import com.raldaria.program.util.Action;
import com.raldaria.program.login.LoginManager;

class LoginAction extends Action {
    final HomeFragment fragment;

    LoginAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        LoginManager.getInstance().launchLogin(fragment.getActivity());
    }
}
