/*
 * Opens BannerContentActivity for the one banner a slide was built with, when that slide is
 * tapped; LoanFragment.showBanners creates one listener per slide.
 */
package com.raldaria.program.activities.loan;

import com.raldaria.program.activities.home.BannerContentActivity;
import com.raldaria.program.model.api.apimodel.Banner;

class BannerClickListener implements cn.lightsky.infiniteindicator.slideview.BaseSliderView.OnSliderClickListener {

    final LoanFragment fragment;
    final Banner banner;

    BannerClickListener(LoanFragment fragment, Banner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onSliderClick(cn.lightsky.infiniteindicator.slideview.BaseSliderView slider) {
        // The fragment's root view supplies the Context, so this relies on onCreateView having
        // already run.
        BannerContentActivity.start(fragment.rootView.getContext(), banner);
    }
}
