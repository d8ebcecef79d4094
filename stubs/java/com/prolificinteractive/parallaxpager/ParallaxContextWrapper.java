// Stand-in for Parallax Pager (com.prolificinteractive.parallaxpager): no Maven registry serves it.
package com.prolificinteractive.parallaxpager;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context for a parallax screen. This stand-in keeps the base inflater: views are inflated
 * without parallax attributes, so the given hooks are not called.
 */
public class ParallaxContextWrapper extends ContextWrapper {

    public ParallaxContextWrapper(Context base, OpenCalligraphyFactory... factories) {
        super(base);
    }
}
