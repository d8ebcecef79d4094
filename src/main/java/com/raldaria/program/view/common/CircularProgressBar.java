/*
 * Draws a ProgressBar as a ring: a full background circle, an arc for the current progress
 * starting at the top, and an optional centred title. Attributes are read once into three paints
 * and a stroke width. onMeasure turns the stroke width and the smaller available side into a
 * square size and the arc bounds that onDraw uses. animateProgress drives progress through an
 * ObjectAnimator whose two listeners push each whole-number step into setProgress and report
 * start, steps and end to an optional AnimationListener.
 */
package com.raldaria.program.view.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.raldaria.program.R;

public class CircularProgressBar extends ProgressBar {
    /**
     * Callbacks for animateProgress: onStart when the animator starts, onProgress on each change
     * of the whole-number value, and onEnd after the bar has been set to the target.
     */
    public interface AnimationListener {
        void onStart();
        void onProgress(int progress);
        void onEnd();
    }

    /**
     * Empty by default, and onDraw skips drawing an empty title.
     */
    private String title = "";

    /**
     * Stroke width in dp, converted to pixels on use. The default is 20 and can be set by the
     * cpbStrokeWidth attribute.
     */
    private int strokeWidth = 20;
    private final RectF arcBounds = new RectF();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Paint titlePaint = new Paint();
    /**
     * Holds the animator from the latest animateProgress call, so the next call can cancel it.
     */
    private ObjectAnimator animator;

    public CircularProgressBar(Context context) {
        super(context);
        parseAttributes(null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs, defStyleAttr);
    }

    /**
     * Scales the dp count by screen density; for example, 20 dp at density 2.0 gives 40 px.
     */
    private float getStrokeWidthInPixel() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, displayMetrics);
    }

    public void animateProgress(int start, int target, AnimationListener listener) {
        // Only a nonzero start is applied at once; with 0 the bar keeps its current value until
        // the first animation update.
        if (start != 0) {
            setProgress(start);
        }

        // Cancelling the earlier animator keeps two update listeners from writing progress at the
        // same time.
        if (animator != null) {
            animator.cancel();
        }

        animator = ObjectAnimator.ofFloat(this, "animateProgress", start, target);

        // 1000 ms per 100 progress units either way. For example, 20 to 70 runs for 500 ms.
        long duration = (long)(1000 * ((Math.abs(target - start) / 100.0f)));

        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // The end listener sets the exact target, because per-frame updates truncate to whole
        // values.
        animator.addListener(new ProgressAnimatorListener(this, target, listener));
        animator.addUpdateListener(new ProgressUpdateListener(this, listener));

        animator.start();
    }

    /**
     * Absent colours fall back to the color resources.
     */
    public void parseAttributes(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Each colour below is read as a string and parsed with Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);

        Resources resources = getResources();

        String color = styledAttrs.getString(R.styleable.CircularProgressBar_cpbProgressColor);

        if (color == null) {
            progressPaint.setColor(resources.getColor(R.color.circular_progress_default_progress));
        } else {
            progressPaint.setColor(Color.parseColor(color));
        }

        color = styledAttrs.getString(R.styleable.CircularProgressBar_cpbBackgroundColor);
        if (color == null) {
            backgroundPaint.setColor(resources.getColor(R.color.circular_progress_default_background));
        } else {
            backgroundPaint.setColor(Color.parseColor(color));
        }

        color = styledAttrs.getString(R.styleable.CircularProgressBar_cpbTitleColor);
        if (color == null) {
            titlePaint.setColor(resources.getColor(R.color.circular_progress_default_title));
        } else {
            titlePaint.setColor(Color.parseColor(color));
        }

        // A missing attribute keeps the current title.
        String title = styledAttrs.getString(R.styleable.CircularProgressBar_cpbTitle);

        if (title != null) {
            this.title = title;
        }

        // Read as a plain int count of dp, not as a dimension; getStrokeWidthInPixel converts it.
        strokeWidth = styledAttrs.getInt(R.styleable.CircularProgressBar_cpbStrokeWidth, 20);

        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // used again.
        styledAttrs.recycle();

        progressPaint.setStyle(Paint.Style.STROKE);
        // A vertical gradient between two fixed colours spanning the measured height; onMeasure
        // replaces it once a size is known.
        progressPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredHeight(), 0xff00a2ff, 0xffd175ec, Shader.TileMode.CLAMP));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        progressPaint.setStrokeWidth(getStrokeWidthInPixel());
        backgroundPaint.setStrokeWidth(getStrokeWidthInPixel());

        // The title text is 13 dp, converted to pixels for the paint.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());

        titlePaint.setTextSize(fontSize);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setAntiAlias(true);
    }

    public synchronized void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // draw background
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);

        // draw progress
        int progress = getProgress();
        float progressSweepAngle = 0;
        if (getMax() > 0) {
            // The sweep is the progress share of 360 degrees; for example, 25 of a max of 100
            // gives 90 degrees. A max of 0 leaves the sweep at 0 instead of dividing by zero.
            progressSweepAngle = ((float) progress / getMax()) * 360;
        }

        // Starting at 270 degrees puts the arc's start at the top of the circle.
        canvas.drawArc(arcBounds, 270, progressSweepAngle, false, progressPaint);

        // draw title
        if (!TextUtils.isEmpty(title)) {
            float titleWidth = titlePaint.measureText(title);
            int x = (int)(getMeasuredWidth() / 2 - titleWidth / 2);
            // Adds half the text height, taken as |ascent + descent| / 2, to the vertical midpoint
            // so the baseline sits low enough for the glyphs to appear centred.
            int y = (int)(getMeasuredHeight() / 2 + Math.abs(titlePaint.descent() + titlePaint.ascent()) / 2);

            canvas.drawText(title, x, y, titlePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int width = getDefaultSize(desiredWidth, widthMeasureSpec);
        int height = getDefaultSize(desiredHeight, heightMeasureSpec);

        // The smaller side becomes the circle's diameter, so the view is measured square.
        int min = Math.min(width, height);

        float actualStrokeWidth = getStrokeWidthInPixel();

        // The stroke width is added twice, once for each edge; for example, a 200 px limit with a
        // 40 px stroke measures 280 by 280.
        setMeasuredDimension((int)actualStrokeWidth * 2 + min, (int)actualStrokeWidth * 2 + min);

        progressPaint.setShader(new LinearGradient(0, 0, 0, min + actualStrokeWidth, 0xff00a2ff, 0xffd175ec, Shader.TileMode.CLAMP));

        // Insets the arc by the stroke width from the left and top; with min 200 and stroke 40 the
        // bounds are (40, 40) to (240, 240).
        arcBounds.set(actualStrokeWidth, actualStrokeWidth, min + actualStrokeWidth, min + actualStrokeWidth);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Invalidates so that each progress change, including the animator steps, redraws the
        // ring.
        super.setProgress(progress);
        invalidate();
    }

    public synchronized void setTitleColor(int color) {
        titlePaint.setColor(color);
        invalidate();
    }
}
