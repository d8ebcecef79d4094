// Stand-in for the Umeng update SDK (com.umeng.update): no Maven registry serves it.
package com.umeng.update;

import android.content.Context;

/**
 * Update check against the vendor service. The stand-in has no service to ask, so it answers
 * as when no update is offered: nothing is shown.
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
