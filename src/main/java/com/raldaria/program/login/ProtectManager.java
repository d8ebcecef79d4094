/*
 * This class wraps the authentication-protection flag held by PreferenceHelper and opens the
 * screen that edits it. The setter and getter log the value at verbose level, which prints only in
 * debuggable builds.
 */
package com.raldaria.program.login;

import android.content.Context;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.activities.me.MeAuthProtectActivity;
import com.raldaria.program.log.Logger;

/**
 * 认证保护管理
 */
public class ProtectManager {
    private static ProtectManager instance;
    /**
     * The tag is taken from the runtime class, which gives "ProtectManager".
     */
    private final String TAG = getClass().getSimpleName();

    private ProtectManager() {}

    public static ProtectManager getInstance() {
        if(instance == null) {
            synchronized (ProtectManager.class) {
                if (instance == null) {
                    instance = new ProtectManager();
                }
            }
        }
        return instance;
    }

    public void openAuthProtect(Context context) {
        MeAuthProtectActivity.start(context);
    }

    public void setEnableShow(boolean enable) {
        Logger.verbose(TAG, "setEnableShow: enable = " + enable);
        PreferenceHelper.getInstance().setAuthProtectEnabled(enable);
    }

    public boolean getEnableShow() {
        // Preferences are read on every call, so the next call sees any change made through
        // setEnableShow.
        boolean enableShow = PreferenceHelper.getInstance().isAuthProtectEnabled();
        Logger.verbose(TAG, "getEnableShow: enableShow = " + enableShow);
        return enableShow;
    }

}
