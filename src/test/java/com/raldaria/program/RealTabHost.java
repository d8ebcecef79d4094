/*
 * Registers Robolectric shadows with no methods for TabHost and its TabSpec, so that the
 * framework's own code runs for both during tests.
 */
package com.raldaria.program;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's own TabHost shadows, which fake the tabs and find the tab
 * widget only through the activity; with no methods of their own, the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
