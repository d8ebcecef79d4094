/*
 * Frame layout that holds its width-to-height ratio at the fixedAspectRatio attribute, which
 * defaults to 1.3333. During measuring it keeps the side the parent fixed exactly and derives the
 * other side from the ratio before normal frame measuring. If neither side is exact, it measures
 * as a plain FrameLayout.
 */
package com.raldaria.program.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.raldaria.program.R;

public class FixedAspectRatioFrameLayout  extends FrameLayout {
    private float aspectRatio;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        aspectRatio = typedArray.getFloat(R.styleable.FixedAspectRatioFrameLayout_fixedAspectRatio, 1.3333f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean widthFixed, heightFixed;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            // Height is exact here, so width is derived unless width is also exact and nonzero. If
            // both are exact and width is 0, width is still derived from height.
            widthFixed = (widthMode != MeasureSpec.EXACTLY) || (widthSize == 0);
            heightFixed = !widthFixed;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            heightFixed = true;
            widthFixed = false;
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (widthFixed) {
            // Width is height times ratio, truncated; for example, 300 px tall at 1.3333 gives 399
            // px.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(heightSize * aspectRatio), MeasureSpec.EXACTLY);
        } else if (heightFixed) {
            // Height is width divided by ratio, truncated; for example, 400 px wide at 1.3333
            // gives 300 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize / aspectRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
