// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator): no Maven registry serves it.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.lightsky.infiniteindicator.indicator.RecyleAdapter;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

/**
 * Banner slider: a support ViewPager (id view_pager of the app) over a RecyleAdapter, turned
 * every few seconds while auto scroll is on, with a row of circles marking the current slide.
 */
public class InfiniteIndicatorLayout extends RelativeLayout {

    public enum IndicatorPosition {Center, Center_Bottom, Right_Bottom, Left_Bottom, Center_Top, Right_Top, Left_Top}

    private static final long INTERVAL = 2500;

    private final ViewPager viewPager;
    private final RecyleAdapter adapter = new RecyleAdapter();
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    next = adapter.isLoop() ? 0 : count - 1;
                }
                viewPager.setCurrentItem(next);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(getResources().getIdentifier("view_pager", "id", context.getPackageName()));
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator);
        setIndicatorPosition(IndicatorPosition.Center_Bottom);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String name = position.name();
        params.addRule(name.startsWith("Center") ? CENTER_HORIZONTAL : name.startsWith("Right") ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        params.addRule(name.endsWith("Bottom") ? ALIGN_PARENT_BOTTOM : name.endsWith("Top") ? ALIGN_PARENT_TOP : CENTER_VERTICAL);
        indicator.setLayoutParams(params);
    }

    public void addSlider(BaseSliderView slider) {
        adapter.addSlider(slider);
    }

    /**
     * One circle per slide, white for the current one and grey for the others.
     */
    private void updateIndicator() {
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        while (indicator.getChildCount() > adapter.getCount()) {
            indicator.removeViewAt(indicator.getChildCount() - 1);
        }
        while (indicator.getChildCount() < adapter.getCount()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(new View(getContext()), params);
        }
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }
}
