/*
 * Reads one string from the application's manifest meta-data, turning lookup failures into a
 * logged error and a null result.
 */
package com.raldaria.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * android:value中元数据
 *
 */
public class ManifestUtil {

    private static String tag = "ManifestUtil";

    /**
     * Returns null when the key is absent or not a string, and also when the app has no meta-data
     * at all: metaData is then null, getString throws NullPointerException, and the second catch
     * swallows it.
     */
    public static String readMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(tag, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return value;
    }

}
