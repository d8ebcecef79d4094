package com.raldaria.program.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prolificinteractive.parallaxpager.OpenCalligraphyFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Font inflater installed by GuideActivity's context wrapper. It takes its font attribute id from
 * the global CalligraphyConfig.
 */
public class DefaultFontInflater extends FontInflater implements OpenCalligraphyFactory {
  public DefaultFontInflater() {
    super(CalligraphyConfig.get().getAttrId());
  }

  @Override
  public View onViewCreated(View view, Context context, AttributeSet attrs) {
    return super.onViewCreated(view, context, attrs);
  }
}
