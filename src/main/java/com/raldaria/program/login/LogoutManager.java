/*
 * The signed-in user's local state is wiped according to the current quick-login type. Afterwards
 * the type is always set back to NONE.
 */
package com.raldaria.program.login;

import com.raldaria.core.util.PreferenceHelper;
import com.raldaria.program.common.gesture.GestureLockUtil;
import com.raldaria.program.log.Logger;
import com.raldaria.program.login.FastLoginManager.FastLoginType;

/**
 * 注销管理
 */
public class LogoutManager {
    private static LogoutManager instance;

    private LogoutManager() {}

    public static LogoutManager getInstance() {
        if(instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }

    public void clearUserData() {
        FastLoginType loginType = FastLoginManager.getInstance().getType();
        Logger.verbose("LogoutManager", "actionLogoutClearUserData: type = " + loginType);

        switch (loginType) {
            case NONE:
                // 无快速登录时还要清除保存的用户，之后继续清理token和手势
                PreferenceHelper.getInstance().saveString("user", null);
            case GESTURE:
                // A zero local stamp makes TokenManager.updateLocalTimeStamp store the next stamp
                // instead of checking it. Status false keeps isValid false until a later
                // validateTimeStamp sets it again.
                TokenManager.getInstance().setLocalTimeStamp(0);
                TokenManager.getInstance().setStatus(false);
                GestureLockUtil.reset();
                break;
            // TOUCH_ID lands here, so its saved user, token state and gesture are left alone; only
            // the type is reset below.
            default:
                break;
        }

        FastLoginManager.getInstance().setType(FastLoginType.NONE);
    }
}
