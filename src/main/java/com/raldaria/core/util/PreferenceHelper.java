/*
 * Wraps the app's default SharedPreferences behind a lazily created singleton, reading and writing
 * strings and booleans with verbose logging. Two keys carry app state: the saved version name,
 * compared against the installed one to detect a version change, and an auth-protect flag that
 * reads as true until stored otherwise. Every write goes through one shared Editor and is
 * committed at once.
 */
package com.raldaria.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.log.Logger;

/**
 * APP 数据帮助类
 *
 * 通过SharedPreferences，公用操作方式,可以在其基础上补充覆盖
 *
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;  // singleton instance
    private final String tag = "SharedPreferenceHelper";
    private final String versionTagKey = "VERSION_TAG";
    private final String authProtectTagKey = "showAuthProtectEnableTag";
    private SharedPreferences prefs;
    /**
     * Created once in the constructor and reused by every save call; each put is followed by
     * commit, so values are written synchronously before the save returns.
     */
    private SharedPreferences.Editor editor;

    private PreferenceHelper() {
        prefs = PreferenceManager.getDefaultSharedPreferences(LjsApplication.getAppContext());
        editor = prefs.edit();
    }


    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public String getString(String name) {
        // An absent key yields the empty string rather than null.
        String data = prefs.getString(name, "");

        Logger.verbose(tag, "get data, name: " + name + "data: @{" + data + "}");
        return data;
    }

    public void saveString(String name, String data) {
        Logger.verbose(tag, "save data, name: " + name + ", data: " + data);
        editor.putString(name, data);
        editor.commit();
    }

    public void saveBoolean(final String name, boolean data) {
        Logger.verbose(tag, "save data, name: " + name + ", data: " + data);
        editor.putBoolean(name, data);
        editor.commit();
    }

    public void setAuthProtectEnabled(boolean enabled) {
        saveBoolean(authProtectTagKey, enabled);
    }

    public boolean isVersionChanged(Context context) {
        String savedVersionInfo = getString(versionTagKey);

        // True when the stored tag differs from the current version name; e.g. stored "1.2" with
        // installed "1.3" gives true, and a first run compares "" with "1.3" and also gives true,
        // unless the name lookup failed and returned "".
        return !(savedVersionInfo != null && savedVersionInfo.equals(getAppVersionName(context)));

    }

    public String getAppVersionName(Context context) {
        // Looks up this fixed package name rather than the context's own package; on
        // NameNotFoundException the empty string is returned.
        final String pkg = "com.raldaria.program";
        String versionName = "";
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException nnfe) {
            Logger.error(tag, "fail to get version info with error: " + nnfe);
        }
        return versionName;
    }

    public boolean isAuthProtectEnabled() {
        // Defaults to true, so protection counts as enabled until setAuthProtectEnabled(false) has
        // been saved.
        boolean result = prefs.getBoolean(authProtectTagKey, true);

        Logger.verbose(tag, "get " + authProtectTagKey + ", result = " + result);

        return result;
    }

    public void saveVersionTag(Context context) {
        saveString(versionTagKey, getAppVersionName(context));
    }
}
