/*
 * Action behind the first home button for logged-in users; it opens the profile page using the
 * fragment's root view context, so onCreateView must have run.
 */
package com.raldaria.program.activities.home;

import com.raldaria.program.activities.me.MeProfileActivity;
import com.raldaria.program.util.Action;

class ProfileAction extends Action {
    final HomeFragment fragment;

    ProfileAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        MeProfileActivity.start(fragment.rootView.getContext());
    }
}
