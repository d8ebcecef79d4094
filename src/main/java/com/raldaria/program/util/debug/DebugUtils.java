/*
 * Reports whether the running app was built debuggable, by reading the flag from the application
 * info.
 */
package com.raldaria.program.util.debug;

import android.content.pm.ApplicationInfo;

import com.raldaria.program.activities.LjsApplication;

public class DebugUtils {
    public static boolean isDebuggable() {

        boolean debuggable = false;

        try {
            // Any failure, such as the app context not being ready, is printed and reported as not
            // debuggable.
            debuggable = (0 != (LjsApplication.getAppContext()
                                              .getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }
}
