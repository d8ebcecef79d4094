/*
 * Process-wide hub for session events. registerReceivers connects five receivers, through a
 * LocalBroadcastHelper on the application context, to named broadcasts, and each receiver turns
 * its broadcast into a UserEvent for dispatchUserEvent. Dispatch calls the matching callback on
 * every listener added with addListener, with listeners stored by their hashCode.
 * unregisterReceivers hands removal to the helper's unregisterAll.
 */
package com.raldaria.program.login2;

import android.content.BroadcastReceiver;

import com.raldaria.program.activities.LjsApplication;
import com.raldaria.program.log.Logger;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;

import java.util.HashMap;

public class UserSessionManager {

    static UserSessionManager instance;
    BroadcastReceiver loginReceiver;
    BroadcastReceiver logoutReceiver;
    BroadcastReceiver loginCancelReceiver;
    BroadcastReceiver tokenInvalidReceiver;
    BroadcastReceiver otherAccountReceiver;

    private final String tag = getClass().getSimpleName();

    private LoginState state = LoginState.NotInitialized;

    private HashMap<Integer, UserSessionListener> listeners;

    private LocalBroadcastHelper broadcastHelper;

    /**
     * Takes the static context from LjsApplication, so it needs LjsApplication.onCreate to have
     * run first.
     */
    private LocalBroadcastHelper getBroadcastHelper() {
        if (broadcastHelper == null) {
            broadcastHelper = new LocalBroadcastHelper(LjsApplication.getAppContext());
        }
        return broadcastHelper;
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    void dispatchUserEvent(UserEvent event) {
        // Does nothing before the first addListener. Callbacks run in HashMap order, not in the
        // order listeners were added.
        if (listeners != null) {
            int count = listeners.size();
            Logger.verbose(tag, "sendUserEvent: " + event + " count: " + count);

            // A callback must not call addListener or removeListener, since changing the HashMap
            // while iterating values() throws ConcurrentModificationException.
            for (UserSessionListener listener : listeners.values()) {
                if (listener != null) {
                    switch (event) {
                        case UserLogin:
                            listener.onUserLogin();
                            break;
                        case UserLogout:
                            listener.onUserLogout();
                            break;
                        case UserCancelLogin:
                            listener.onUserCancelLogin();
                            break;
                        case TokenInvalid:
                            listener.onTokenInvalid();
                            break;
                        case LoginWithOtherAccount:
                            listener.onLoginWithOtherAccount();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Package-private, so only code in this package, such as the receivers, can dispatch; each
     * value maps to exactly one callback in dispatchUserEvent.
     */
    enum UserEvent {

        UserLogin, // 用户登录

        UserLogout, // 用户注销

        UserCancelLogin, // 用户取消了登录

        TokenInvalid, // token失效

        LoginWithOtherAccount, // 用户拿另一个账户登录
    }

    private enum LoginState {
        NotInitialized, // 未初始化
        LoggedIn, // 成功登录
        LoginCanceled, // 取消登录
        LoggedOut, // 登出
    }


    public void addListener(UserSessionListener loginListener) {
        if (listeners == null) {
            listeners = new HashMap<>();
        }
        // Keyed by hashCode: adding the same listener twice keeps one entry, and a different
        // listener with an equal hash replaces the earlier one.
        listeners.put(loginListener.hashCode(), loginListener);
    }

    public void registerReceivers() {
        // Each call builds a new set of receivers and overwrites the fields.
        loginReceiver = new LoginReceiver(this);
        logoutReceiver = new LogoutReceiver(this);
        loginCancelReceiver = new LoginCancelReceiver(this);
        tokenInvalidReceiver = new TokenInvalidReceiver(this);
        otherAccountReceiver = new OtherAccountLoginReceiver(this);

        // The broadcast name is the only link to an event; for example, "login_success" reaches
        // LoginReceiver, which dispatches UserLogin, which calls onUserLogin on each listener.
        getBroadcastHelper().register(loginReceiver, "login_success");
        getBroadcastHelper().register(logoutReceiver, "logout_success");
        getBroadcastHelper().register(loginCancelReceiver, "login_cancel");
        getBroadcastHelper().register(tokenInvalidReceiver, "token_invalid");
        getBroadcastHelper().register(otherAccountReceiver, "login_with_other_account");
    }

    public void removeListener(UserSessionListener loginListener) {
        if(listeners != null) {
            // Removal uses the same hashCode key as addListener.
            listeners.remove(loginListener.hashCode());
        }
    }

    public void unregisterReceivers() {
        // Leaves the receiver fields holding their old objects.
        getBroadcastHelper().unregisterAll();
    }
}
