/*
 * ListView that ignores the parent's height limit and measures under a very large AT_MOST bound,
 * so it grows to fit all its rows.
 */
package com.raldaria.program.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListviewForScrollView extends ListView {

	public ListviewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListviewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListviewForScrollView(Context context) {
		super(context);
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { //重写该方法，达到使ListView适应ScrollView的效果 
		// Shifting right by two keeps the value within the bits a MeasureSpec leaves for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
		super.onMeasure(widthMeasureSpec, expandSpec); 
	}
}
