/*
 * Finishes its GuideActivity on any broadcast it gets; GuideActivity registers it only for
 * "BROADCAST_GUIDE_ACTIVITY".
 */
package com.raldaria.program.common.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuideFinishReceiver extends BroadcastReceiver {
  final GuideActivity activity;

  GuideFinishReceiver(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    activity.finish();
  }
}
