/*
 * Each log call is gated on one level, fixed when the class loads. In debuggable builds the level
 * is 1, so all five methods print; otherwise it is 5, so only error prints.
 */
package com.raldaria.program.log;

import android.util.Log;

import com.raldaria.program.util.debug.DebugUtils;

/**
 * Logger
 */
public class Logger {
    // 将log级别放在这里控制，方便调整。
    // 调试状态下输出全部级别的log，正式打包时只输出error级别。
    public static final int level = DebugUtils.isDebuggable() ? 1 : 5;

    public static void verbose(String tag, String msg) {
        // Each method prints only when level is at or below its own rank, from verbose at 1 up to
        // error at 5. With level 5, error is the only one that passes.
        if (level <= 1) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (level <= 2) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= 3) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= 4) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (level <= 5) {
            Log.e(tag, msg);
        }
    }
}
