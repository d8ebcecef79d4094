/*
 * Handles the password prompt shown to protect a mobile-binding step: it reads the typed password
 * and either reports that it is missing or hands it to the activity to bind the mobile number.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class AuthProtectPasswordClickListener implements DialogInterface.OnClickListener {
    final MeAuthProtectActivity activity;
    final EditText passwordInput;
    AuthProtectPasswordClickListener(MeAuthProtectActivity activity, EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int btn) {
        // Only a button value of 0 is ignored; any other value, including Android's negative
        // standard button constants, goes on to read the password.
        if(btn != 0) {
            String password = passwordInput.getText().toString();
            // An empty field stops here with an error prompt, so bindMobile only ever receives a
            // non-empty password.
            if(TextUtils.isEmpty(password)) activity.showErrorMessage("请输入密码");
            else activity.bindMobile(password);
        }
    }
}
