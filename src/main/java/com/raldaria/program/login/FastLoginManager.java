/*
 * The chosen quick-login type is kept in preferences under the key "FastLoginType", stored as the
 * enum constant's name, and mapped to an icon. Nothing is cached: every getType and getIconRes
 * reads preferences again, so later reads see a setType at once.
 */
package com.raldaria.program.login;

import android.text.TextUtils;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.R;

/**
 * 快速登录管理器
 */
public class FastLoginManager {
    /**
     * 快速登录类型
     */
    public enum FastLoginType {
        NONE,
        GESTURE,
        TOUCH_ID
    }

    // 按FastLoginType的顺序排列的图标
    private int[] loginTypeIcons = new int[]{
             R.mipmap.me_protect_none,
             R.mipmap.me_protect_gesture,
             R.mipmap.me_protect_touch_id
    };

    private static FastLoginManager instance;

    private FastLoginManager() {}

    public static FastLoginManager getInstance() {
        if(instance == null) {
            synchronized (FastLoginManager.class) {
                if (instance == null) {
                    instance = new FastLoginManager();
                }
            }
        }
        return instance;
    }

    private void saveType(FastLoginType loginType) {
        PreferenceHelper.getInstance().saveString("FastLoginType", loginType.name());
    }

    private FastLoginType loadType() {
        String loginType = PreferenceHelper.getInstance().getString("FastLoginType");
        // An empty or absent value means NONE. A stored string that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return TextUtils.isEmpty(loginType) ? FastLoginType.NONE : FastLoginType.valueOf(loginType);
    }

    public void setType(FastLoginType loginType) {
        saveType(loginType);
    }

    public FastLoginType getType() {
        return loadType();
    }

    public int getIconRes() {
        FastLoginType loginType = loadType();
        // The ordinal indexes loginTypeIcons, so NONE, GESTURE and TOUCH_ID map to indexes 0, 1
        // and 2. A new constant needs its icon at the matching index, or this lookup throws.
        return loginTypeIcons[loginType.ordinal()];
    }
}
