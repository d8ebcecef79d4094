/*
 * Applies a font to each inflated view once, using a Boolean tag under R.id.calligraphy_tag_id as
 * the marker; applyFont has an empty body here.
 */
package com.raldaria.program.common.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.raldaria.program.R;

import java.util.HashMap;
import java.util.Map;

class FontInflater {
  private static final Map<Class<? extends TextView>, Integer> fontMap = new HashMap<>();

  private final int fontResId;

  public FontInflater(int fontResId) {
    this.fontResId = fontResId;
  }

  public View onViewCreated(View view, Context context, AttributeSet attrs) {
    // A null view is returned as is. The tag is set only after applyFont, so a view already
    // carrying it is skipped on later passes.
    if (view != null) {
      // the tag marks views that have already been handled
      boolean hasCalligraphyTag = view.getTag(R.id.calligraphy_tag_id) == Boolean.TRUE;
      if (!hasCalligraphyTag) {
        applyFont(view, context, attrs);
        view.setTag(R.id.calligraphy_tag_id, Boolean.TRUE);
      }
    }
    return view;
  }

  void applyFont(View view, Context context, AttributeSet attrs) {
  }
}
