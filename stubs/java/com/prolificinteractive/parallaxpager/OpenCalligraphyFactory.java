// Stand-in for Parallax Pager (com.prolificinteractive.parallaxpager): no Maven registry serves it.
package com.prolificinteractive.parallaxpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Hook handed each view the wrapped context's inflater creates.
 */
public interface OpenCalligraphyFactory {
    View onViewCreated(View view, Context context, AttributeSet attrs);
}
