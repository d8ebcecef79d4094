/*
 * Shared base for fragments. It passes progress display to a hosting BaseActivity and shows API
 * error messages as toasts while the fragment is resumed. An error with the illegal access token
 * code also starts login. The toast helper is built in onCreate. onDestroy detaches any session
 * listener and hands the fragment to the application's reference watcher.
 */
package com.raldaria.program.activities;

import android.app.Fragment;
import android.os.Bundle;

import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.ToastHelper;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.login2.UserSessionListener;
import com.raldaria.program.login2.UserSessionManager;

public class BaseFragment extends Fragment {
    private final String tag = this.getClass().getSimpleName();

    ToastHelper toaster;
    private User user;
    UserSessionListener listener;

    /**
     * Does nothing when the host is not a BaseActivity, including when the fragment is detached
     * and getActivity returns null.
     */
    public void hideProgress() {
        if (this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).hideProgress();
        }
    }

    public void showError(ApiErrorResponse error) {
        this.handleError(null, error);
    }

    public void showMessage(String message) {
        // Messages are dropped, not queued, while the fragment is not resumed or before onCreate.
        if (this.isResumed() && toaster != null) {
            toaster.show(message);
        }
    }

    public void handleError(String extra, ApiErrorResponse error) {
        if (error != null) {
            String message = error.getFullMessage();
            if (message != null && !message.isEmpty()) {
                this.showMessage(message);
            }

            // The message is shown first, then login is launched; any other code only gets the
            // message.
            if (error.getCode() != null) {
                if (error.getCode().equals("identity.error.access_token_illegal")) {
                    LoginManager.getInstance().launchLogin(this.getActivity());
                }
            }
        }
    }

    public void showProgress() {
        if (this.getActivity() instanceof BaseActivity) {
            ((BaseActivity) this.getActivity()).showLoadingDialog();
        }
    }

    /**
     * Loads the stored user on first use and caches it; a null result is loaded again on the next
     * call.
     */
    protected User getUser() {
        if (user == null) {
            user = User.loadUser();
        }
        return user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toaster = new ToastHelper(this.getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            UserSessionManager.getInstance().removeListener(listener);
            listener = null;
        }

        // Any exception from the watcher is printed, so it cannot break teardown.
        try {
            LjsApplication.getRefWatcher(this.getActivity()).watch(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
