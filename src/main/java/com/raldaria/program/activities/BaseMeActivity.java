/*
 * Base for screens that need a logged-in user: each resume closes the screen when getCurrentUser
 * is null or not logged in, and otherwise calls refreshLastActive on that user. A listener built
 * from BaseMeActivityCallback is added to UserSessionManager in onCreate and removed in onDestroy.
 */
package com.raldaria.program.activities;

import android.os.Bundle;

import com.raldaria.program.login2.UserSessionListener;
import com.raldaria.program.login2.UserSessionManager;
import com.raldaria.program.util.broadcast.LocalBroadcastHelper;

public class BaseMeActivity extends BaseActivity {

    private final String tag = getClass().toString();

    private LocalBroadcastHelper broadcastHelper;

    private UserSessionListener loginListener;


    public LocalBroadcastHelper getBroadcastHelper() {
        // Created on first use and kept for the life of the activity.
        if (broadcastHelper == null) {
            broadcastHelper = new LocalBroadcastHelper(this);
        }
        return broadcastHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginListener = new BaseMeActivityCallback(this);
        UserSessionManager.getInstance().addListener(loginListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginListener != null) {
            UserSessionManager.getInstance().removeListener(loginListener);
            loginListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((getCurrentUser() == null)
                || !getCurrentUser().isLoggedIn()) {
            finish();
        } else {
            getCurrentUser().refreshLastActive();
        }
    }
}
