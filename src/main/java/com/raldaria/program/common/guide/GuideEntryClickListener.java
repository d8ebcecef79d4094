/*
 * Clicking sends "BROADCAST_GUIDE_ACTIVITY", which GuideFinishReceiver answers by finishing
 * GuideActivity.
 */
package com.raldaria.program.common.guide;

import android.content.Intent;
import android.view.View;

class GuideEntryClickListener implements View.OnClickListener {
  final GuidePageFragment fragment;

  GuideEntryClickListener(GuidePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.getActivity().sendBroadcast(new Intent("BROADCAST_GUIDE_ACTIVITY"));
  }
}
