// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator): no Maven registry serves it.
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;

/**
 * A slide with the picture only.
 */
public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }
}
