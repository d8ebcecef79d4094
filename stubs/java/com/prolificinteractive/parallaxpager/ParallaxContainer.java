// Stand-in for Parallax Pager (com.prolificinteractive.parallaxpager): no Maven registry serves it.
package com.prolificinteractive.parallaxpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages inflated from layouts into a support ViewPager; its page events go to the listener.
 * With looping on, the pages repeat without end.
 */
public class ParallaxContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final List<View> pages = new ArrayList<>();
    private boolean looping;
    private ViewPager.OnPageChangeListener listener;

    public ParallaxContainer(Context context) {
        super(context);
    }

    public ParallaxContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Only builds a plain pager of the inflated pages and moves nothing on scroll, whereas the
     * library shifts each child view by its parallax attributes as the pages slide.
     */
    public void setupChildren(LayoutInflater inflater, int... childIds) {
        for (int id : childIds) {
            pages.add(inflater.inflate(id, this, false));
        }
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return looping && !pages.isEmpty() ? Integer.MAX_VALUE : pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position % pages.size());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(this);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position % pages.size(), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            listener.onPageSelected(position % pages.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
