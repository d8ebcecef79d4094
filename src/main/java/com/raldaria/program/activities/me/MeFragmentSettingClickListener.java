/*
 * Forwards a click on the settings button to openSettings on the fragment.
 */
package com.raldaria.program.activities.me;

import android.view.View;

class MeFragmentSettingClickListener implements View.OnClickListener {

    private final MeFragmentInjected fragment;

    MeFragmentSettingClickListener(MeFragmentInjected fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.openSettings();
    }

}
