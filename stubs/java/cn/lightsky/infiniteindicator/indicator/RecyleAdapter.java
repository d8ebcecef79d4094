// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator): no Maven registry serves it.
package cn.lightsky.infiniteindicator.indicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the slides. With loop on, auto scroll wraps from the last slide to the first.
 */
public class RecyleAdapter extends PagerAdapter {

    private final List<BaseSliderView> sliders = new ArrayList<>();
    private boolean loop;

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = sliders.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
