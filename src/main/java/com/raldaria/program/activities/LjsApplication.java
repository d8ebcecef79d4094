/*
 * Installs LeakCanary at startup, keeping its RefWatcher on the application instance, and stores
 * the application context in a static field for code that has no Context. getRefWatcher reaches
 * the watcher through any Context's application context. getVersionName reads versionName for the
 * fixed package name from PackageManager.
 */
package com.raldaria.program.activities;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raldaria.program.log.Logger;

public class LjsApplication extends Application {

    /**
     * Null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context appContext;

    private com.squareup.leakcanary.RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = com.squareup.leakcanary.LeakCanary.install(this);
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return LjsApplication.appContext;
    }

    public static com.squareup.leakcanary.RefWatcher getRefWatcher(Context context) {
        if (context == null) {
            return null;
        }
        // A null context gives null; a context whose application is not LjsApplication makes this
        // cast throw.
        LjsApplication application = (LjsApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public static String getVersionName(){
            String name = null;
           try {
               PackageInfo packageInfo =  requireAppContext().getPackageManager().getPackageInfo("com.raldaria.program", PackageManager.GET_META_DATA);
                name = packageInfo.versionName;
           } catch (PackageManager.NameNotFoundException e) {
               // On lookup failure the error is logged and null is returned.
               Logger.error("LjsApplication", "fail to get version info with error: " + e);
           }
        return name;
    }

    static Context requireAppContext() {
        return appContext;
    }
}
