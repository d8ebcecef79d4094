/*
 * Shared base for the app's activities: it passes objects between activities as Gson JSON in
 * Intent extras, shows toasts and one lazily built progress dialog, turns API error responses into
 * toasts or a login launch, and caches the current User. The cache is filled on the first
 * getCurrentUser call and refreshed with User.loadUser by the session hook methods that subclasses
 * can override. Request tags collected between onCreate and onStop are passed to the ApiManager's
 * cancelRequest in onStop. The client is then discarded, and a new one is built on next use.
 * onDestroy also takes down the dialog.
 */
package com.raldaria.program.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.raldaria.program.login.FastLoginManager;
import com.raldaria.program.login.LoginManager;
import com.raldaria.program.log.Logger;
import com.raldaria.program.model.api.apimodel.ApiErrorResponse;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.model.api.core.ApiManager;
import com.raldaria.program.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {

    private final String tag = getClass().toString();

    /**
     * Created in onCreate, so showToast before super.onCreate has run throws NullPointerException.
     */
    private ToastHelper toaster;

    /**
     * Built lazily by getApiClient and set back to null in onStop.
     */
    private ApiManager apiClient;

    private ProgressDialog progressDialog;

    private List<String> pendingRequests;

    /**
     * Cached result of User.loadUser(); null until getCurrentUser or a session hook first runs.
     */
    private User currentUser;

    /**
     * Stores the string that Gson produces for value under paramKey. getExtra reads it back with the
     * same key and type.
     */
    public static <T> Intent createIntent(Context context, Class<T> activity,
                                          String paramKey, Object value) {
        Intent intent = new Intent(context, activity);
        String json = new Gson().toJson(value);

        intent.putExtra(paramKey, json);
        return intent;
    }

    /**
     * Returns null when the extra is missing or when Gson throws JsonSyntaxException for it; the failure is only
     * logged.
     */
    protected <T> T getExtra(String paramKey, Class<T> t) {
        String json = getIntent().getStringExtra(paramKey);
        if (json != null) {
            try {
                return new Gson().fromJson(json, t);
            } catch (JsonSyntaxException e) {
                Logger.error(getClass().toString(), "fail to deserialize: '" + json + "' to type: "
                        + t.toString());
            }
        }
        return null;
    }

    protected void addPendingRequest(String requestTag) {
        // The list exists only from onCreate to the first onStop; a tag added outside that window
        // is dropped without notice.
        if (pendingRequests != null) {
            pendingRequests.add(requestTag);
        }
    }

    public void showToast(String message) {
        toaster.show(message);
    }

    public void showToastMessage(String title, String message) {
        showToast(message);
    }

    public void showLoadingDialog(){
        showProgress("加载中...");
    }

    public void showProgress(String message) {
        try {
            // Does nothing when the dialog could not be built or is already visible, so a second
            // call keeps the first message.
            if (getProgressDialog() != null && !getProgressDialog().isShowing()) {
                getProgressDialog().setMessage(message);
                getProgressDialog().show();
            }
        } catch (Exception e) {
            // Any exception while building or showing leads to an attempt to dismiss the dialog;
            // the caller gets no error.
            hideProgress();
            return;
        }
    }

    public void hideProgress() {
        try {
            // A missing or hidden dialog and any exception from dismiss are ignored, so calling
            // this when nothing is shown is harmless.
            if (getProgressDialog() != null && getProgressDialog().isShowing()) {
                getProgressDialog().setMessage(null);
                getProgressDialog().dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The session hooks onLoginWithOtherAccount, onUserLogout, onUserCancelLogin and onUserLogin
     * each replace the cached user with a fresh User.loadUser() result; onTokenInvalid leaves the
     * cache alone.
     */
    protected void onLoginWithOtherAccount() {
        currentUser = User.loadUser();
    }

    protected void onTokenInvalid() {
        // 由子类实现
    }

    // 刷新user
    protected void onUserLogout() {
        currentUser = User.loadUser();
    }

    protected void onUserCancelLogin() {
        currentUser = User.loadUser();
    }

    protected void onUserLogin() {
        currentUser = User.loadUser();
    }

    public User getCurrentUser() {
        // Loads only when nothing is cached; if loadUser returns null, the load is tried again on
        // the next call.
        if (currentUser == null) {
            currentUser = User.loadUser();
        }
        return currentUser;
    }

    public void showErrorMessage(String errorMsg) {
        showErrorText(null, errorMsg);
    }

    /**
     * Only message reaches the toast; a null message shows nothing.
     */
    public void showErrorText(String title, String message) {
        if (message != null) {
            showToast(message);
        }
    }

    public void showFailureMessage(String errorMsg) {
        // Goes through showToastMessage, so a null errorMsg still reaches toaster.show, whereas
        // showErrorMessage drops null.
        showToastMessage(null, errorMsg);
    }

    public void showResponseErrorDefault(ApiErrorResponse response) {
        showResponseError(null, response);
    }

    /**
     * A password_illegal code swaps the message for a re-login prompt and sets the fast-login type
     * to NONE. The token check runs even when no message is shown.
     */
    public void showResponseError(String msg, ApiErrorResponse response) {
        if (response != null) {
            String message = response.getFullMessage();
            if (message != null && !message.isEmpty()) {
                if ("identity.error.password_illegal".equals(response.getCode())) {
                    message = "您的密码有修改，需要重新登录";
                    FastLoginManager.getInstance().setType(FastLoginManager.FastLoginType.NONE);
                }

                showToast(message);
            }
            handleAccessTokenError(response);
        }
    }

    public void showApiError(ApiErrorResponse response) {
        // Toast only: unlike showResponseError, no password or access-token codes are acted on
        // here.
        if (response != null) {
            String message = response.getFullMessage();
            if (message != null && !message.isEmpty()) {
                showToast(message);
            }
        }
    }

    private void handleAccessTokenError(ApiErrorResponse response) {
        // Only the access_token_illegal code opens the login flow, and only while the activity is
        // not finishing.
        if (response.getCode() != null
                && response.getCode().equals("identity.error.access_token_illegal")) {
            if (!isFinishing()) {
                LoginManager.getInstance().launchLogin(this);
            }
        }
    }

    private void clearApiClient() {
        apiClient = null;
    }

    protected ApiManager getApiClient() {
        // The same client is reused until onStop discards it.
        if (apiClient == null) {
            apiClient = new ApiManager();
        }
        return apiClient;
    }


    private ProgressDialog getProgressDialog() {
        try {
            // Built once and reused; if the constructor or a setter throws, the field stays null
            // and null is returned, which showProgress and hideProgress treat as no dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                // The back key may cancel the dialog but a touch outside may not; a cancel goes to
                // BaseActivityCancelListener.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new BaseActivityCancelListener(this));
            }
        } catch (Exception e) {
            progressDialog = null;
            return null;
        }
        return progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created right after super.onCreate so that subclass code running after
        // this can toast and add pending requests.
        toaster = new ToastHelper(this);
        pendingRequests = new ArrayList<>();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The list is nulled at the end, so this body runs only on the first stop after onCreate.
        if (pendingRequests != null) {
            for (String tag : pendingRequests) {
                // getApiClient builds a client if none exists, so every tag is passed to some
                // ApiManager; that client is then dropped, and the next getApiClient call returns
                // a new one.
                getApiClient().cancelRequest(tag);
            }
            clearApiClient();

            pendingRequests.clear();
            pendingRequests = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to a
        // destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
        try {
            // Passes this activity to watch on the object from getRefWatcher. Any exception, including
            // one from a null result, is only printed.
            LjsApplication.getRefWatcher(this).watch(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
