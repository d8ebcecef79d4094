/*
 * Reacts to the password dialog: a which of 0 cancels through onBackPressed, and any other value
 * reads the typed password.
 */
package com.raldaria.program.common.gesture;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * loginOnly is passed on to loginWithPassword. Forgot-password passes true; a rejected token
 * passes false.
 */
class PasswordDialogListener implements DialogInterface.OnClickListener {

    final EditText input;
    final boolean loginOnly;
    final GestureActivity activity;

    PasswordDialogListener(GestureActivity activity, EditText input, boolean loginOnly) {
        this.activity = activity;
        this.input = input;
        this.loginOnly = loginOnly;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which != 0) {
            String pwd = input.getText().toString();
            // An empty password shows an error and re-enables the console without calling the
            // server; this listener does not show the dialog again.
            if (TextUtils.isEmpty(pwd)) {
                activity.showErrorMessage("请输入密码");
                activity.restoreConsole();
            } else {
                activity.loginWithPassword(pwd, loginOnly);
            }
        } else {
            activity.onBackPressed();
        }
    }
}
