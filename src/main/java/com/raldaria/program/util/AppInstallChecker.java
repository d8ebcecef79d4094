/*
 * Tells whether a package is installed by scanning the full installed-package list for a name
 * match.
 */
package com.raldaria.program.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.raldaria.program.log.Logger;

import java.util.List;

/**
 * 判断应用是否安装
 *
 */
public class AppInstallChecker {

    /**
     * 判断是否安装应用包
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        boolean installed = false;

        if (TextUtils.isEmpty(packageName)) {
            Logger.error("CheckApkInstalled", "input packet name is null: strPackageName = " + packageName);
            return false;
        }

        try {
            // Flags 0 requests plain PackageInfo entries; the comparison ignores case, and any
            // exception while listing is printed and leaves the result false.
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfoList) {
                if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
                    installed = true;
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }
}
