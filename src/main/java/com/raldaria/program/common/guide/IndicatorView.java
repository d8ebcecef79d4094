/*
 * Shows a row of point views inside the container from R.layout.indicator_view, keeping at most
 * one point in the selected state and its index in selectedIndex. The starting count and item
 * layout come from XML attributes, with R.layout.guide_point as the default item. setCount
 * rebuilds the row when the count changes, and setSelect moves the selection.
 */
package com.raldaria.program.common.guide;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raldaria.program.R;

public class IndicatorView extends FrameLayout {

  /**
   * 展示容器
   */
  private LinearLayout pointContainer;

  /**
   * 选中项
   */
  private int selectedIndex = -1;

  /**
   * 项布局
   */
  private int itemLayoutId;

  public IndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    View.inflate(context, R.layout.indicator_view, this);
    pointContainer = (LinearLayout) findViewById(R.id.layout);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
    int count = typedArray.getInt(R.styleable.IndicatorView_indicatorCount, 0);
    itemLayoutId = typedArray.getResourceId(R.styleable.IndicatorView_indicatorItemLayout, R.layout.guide_point);
    typedArray.recycle();

    for (int i = 0; i < count; i++) {
      View.inflate(context, itemLayoutId, pointContainer);
    }

    // With a count of 0 nothing is selected and selectedIndex stays -1.
    if (count > 0) {
      pointContainer.getChildAt(0).setSelected(true);
      selectedIndex = 0;
    }
  }

  public void setCount(int count, int selectedIndex) {
    // A negative count, or a selected index not below the count (e.g. count 3 with index 3),
    // leaves the view unchanged.
    if (count < 0 || count <= selectedIndex) {
      return;
    }

    // Points are rebuilt only when the count differs, and then none of them is selected yet.
    if (pointContainer.getChildCount() != count) {
      pointContainer.removeAllViews();
      this.selectedIndex = -1;
      for (int i = 0; i < count; i++) {
        View.inflate(getContext(), itemLayoutId, pointContainer);
      }
    }

    setSelect(selectedIndex);
  }

  public void setSelect(int selectedIndex) {
    // Reselecting the current index does nothing, and an index at or past the child count is
    // ignored. The old point is cleared only when its index is still in range, which is never the
    // case after setCount resets it to -1.
    if (selectedIndex == this.selectedIndex) {
      return;
    }

    int count = pointContainer.getChildCount();
    if (selectedIndex >= count) {
      return;
    }

    if (this.selectedIndex >= 0 && this.selectedIndex < count) {
      pointContainer.getChildAt(this.selectedIndex).setSelected(false);
    }
    pointContainer.getChildAt(selectedIndex).setSelected(true);
    this.selectedIndex = selectedIndex;
  }
}
