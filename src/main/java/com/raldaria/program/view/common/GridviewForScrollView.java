/*
 * A GridView for placement inside a scrolling parent. It measures itself at the full height of all
 * its rows and drops drag events, so every cell is laid out at once.
 */
package com.raldaria.program.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridviewForScrollView extends GridView{

	public GridviewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridviewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are reported as handled without reaching the grid, so the grid itself never
		// scrolls.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){ 
			//解决ScrollView里存在多个GridView的问题 
			return true; 
		} 

		// Down, up and other actions go through normally, so taps still reach the grid's items.
		return super.dispatchTouchEvent(ev); 
	}

	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// The top two bits of a MeasureSpec hold the mode, so the size must fit in 30 bits.
		// AT_MOST lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST); 
		// The width spec is passed through unchanged and only the height spec is replaced, so the
		// columns are measured as usual.
		super.onMeasure(widthMeasureSpec, expandSpec); 
	}
}
