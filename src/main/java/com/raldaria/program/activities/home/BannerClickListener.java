/*
 * Opens the content page for one banner when its slide is tapped; each slide gets its own listener
 * bound to the banner it shows.
 */
package com.raldaria.program.activities.home;

import com.raldaria.program.model.api.apimodel.Banner;

class BannerClickListener implements cn.lightsky.infiniteindicator.slideview.BaseSliderView.OnSliderClickListener {
    final HomeFragment fragment;
    final Banner banner;

    BannerClickListener(HomeFragment fragment, Banner banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onSliderClick(cn.lightsky.infiniteindicator.slideview.BaseSliderView slide) {
        BannerContentActivity.start(fragment.rootView.getContext(), banner);
    }
}
