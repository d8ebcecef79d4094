/*
 * Shows the parallax guide pages after the app version changes and closes when a
 * "BROADCAST_GUIDE_ACTIVITY" broadcast arrives. The base context is wrapped in a
 * ParallaxContextWrapper with a DefaultFontInflater, so the guide layouts inflate through it.
 */
package com.raldaria.program.common.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.R;
import com.raldaria.program.activities.MainActivity;
import com.prolificinteractive.parallaxpager.ParallaxContextWrapper;

public class GuideActivity extends ActionBarActivity {

  BroadcastReceiver finishReceiver = new GuideFinishReceiver(this);

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(new ParallaxContextWrapper(newBase, new DefaultFontInflater()));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_parallax);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("BROADCAST_GUIDE_ACTIVITY");
    registerReceiver(finishReceiver, intentFilter);

    // Only a fresh start adds the fragment; after recreation the fragment manager restores the
    // existing one, and adding again would stack a second copy.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.content, new GuidePageFragment())
          .commit();
    }
  }

  @Override protected void onDestroy() {
    // Clearing the field after unregistering makes a later pass skip unregisterReceiver, which
    // throws for a receiver that is not registered.
    if (finishReceiver != null) {
      unregisterReceiver(finishReceiver);
      finishReceiver = null;
    }
    super.onDestroy();
  }

  /**
   * 如果需要显示使用帮助，启动该界面
   *
   * @param context 上下文
   * @return true：显示，false：不显示
   */
  public static boolean showGuideIfNeeded(Activity context) {
    PreferenceHelper pref = PreferenceHelper.getInstance();
    boolean versionChanged = pref.isVersionChanged(context);
    // The version tag is saved before anything is started, so the guide appears only on the first
    // call after each version change.
    if (versionChanged) {
      // 保存版本标记
      pref.saveVersionTag(context);
      // 主界面放在下面，这样在返回时将返回主界面
      MainActivity.start(context);
      Intent intent = new Intent(context, GuideActivity.class);
      context.startActivity(intent);
    }
    return versionChanged;
  }
}
