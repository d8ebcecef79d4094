/*
 * Lets a logged-in user change their password by entering the old one, a new one and a
 * confirmation. The activity registers itself as TextWatcher on all three fields, so every edit
 * runs validateInputs, which shows or hides the error text and enables submit only when all checks
 * pass. The submit button's listener is given this activity. submit sends the old and new
 * passwords through User.changePassword with a ResetPasswordCallback.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.activities.BaseMeActivity;
import com.raldaria.program.model.api.apimodel.User;
import com.raldaria.program.util.PasswordValidator;
import com.raldaria.program.log.Logger;

/**
 * Submit starts disabled, and validateInputs enables or disables it again after every text change in
 * any of the three fields.
 */
public class MeResetPasswordActivity extends BaseMeActivity implements TextWatcher {

    private final String tag = "MeResetPasswordActivity";

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView errorText;
    private Button submitButton;

    /**
     * Null until the first submit, which fills it from getCurrentUser and then keeps it.
     */
    User user;

    public static void start(Context context) {
        Intent intent = new Intent(context, MeResetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_reset_password);

        initViews();

    }

    // region implement of TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A change in any one field revalidates all three fields together.
        validateInputs();
    }

    // endregion

    // region private methods

    private boolean isValidPassword(String pwd) {
        // The password rule itself lives in PasswordValidator; the error message below says 8 to
        // 16 characters.
        return PasswordValidator.isValid(pwd);
    }

    private void initViews() {
        oldPasswordEdit = (EditText)findViewById(R.id.edittext_me_reset_old_password);
        newPasswordEdit = (EditText)findViewById(R.id.edittext_me_reset_new_password);
        confirmPasswordEdit = (EditText)findViewById(R.id.edittext_me_reset_confirm_password);
        errorText = (TextView)findViewById(R.id.text_me_reset_error_msg);
        submitButton = (Button)findViewById(R.id.btn_me_reset_submit);
        oldPasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        confirmPasswordEdit.addTextChangedListener(this);
        errorText.setVisibility(TextView.INVISIBLE);
        submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));
        submitButton.setEnabled(false);

    }

    private boolean validateInputs() {
        Boolean result = false;
        String errorMsg = "";
        String pwdOld = oldPasswordEdit.getText().toString();
        String pwdNew = newPasswordEdit.getText().toString();
        String pwdConfirm = confirmPasswordEdit.getText().toString();

        // 日志中不输出密码明文
        Logger.verbose(tag, "pwdOld length: " + pwdOld.length() + ", pwdNew length: " + pwdNew.length()
                + ", pwdConfirm length: " + pwdConfirm.length());

        // While any field is empty, no check runs and no error is shown, and the button stays
        // disabled. For example, with the old password typed and the new one blank, the error
        // stays hidden.
        if (pwdNew != null && !pwdNew.equals("") &&
                pwdOld != null && !pwdOld.equals("") &&
                pwdConfirm != null && !pwdConfirm.equals("")) {
            // Checks run in order: validity of all three, then new against confirm, then new
            // against old. For example, two valid but different new entries give the mismatch
            // message even if the new one also equals the old.
            if (isValidPassword(pwdOld) && isValidPassword(pwdNew) && isValidPassword(pwdConfirm)) {
                if (!pwdNew.equals(pwdConfirm)) {
                    errorMsg = "两次输入密码不一致，请重新输入";
                } else if (pwdNew.equals(pwdOld)) {
                    errorMsg = "新输入的密码与原来的密码相同";
                }
            } else {
                errorMsg = "密码长度必须为8-16位";
            }
        }

        // The button state follows errorMsg: visible error means disabled, hidden error means
        // enabled once all three fields are filled.
        if (!errorMsg.isEmpty()) {
            errorText.setText(errorMsg);
            errorText.setVisibility(View.VISIBLE);
            result = false;
        } else {
            errorText.setVisibility(View.INVISIBLE);
            // Reached with no error also while fields are empty, so the button is enabled only
            // when all three are filled.
            result = !pwdOld.isEmpty() && !pwdNew.isEmpty() && !pwdConfirm.isEmpty();
        }
        submitButton.setEnabled(result);

        return result;
    }

    /**
     * The user is looked up from getCurrentUser on first submit and then reused. The new
     * password is also handed to the callback.
     */
    final void submit() {
        if (user == null) {
            user = getCurrentUser();
        }

        String oldPwd = oldPasswordEdit.getText().toString();
        String pwd = newPasswordEdit.getText().toString();
        // The loading dialog is shown before the request. The new password goes both to
        // changePassword and to the callback.
        showLoadingDialog();
        user.changePassword(this, oldPwd, pwd, new ResetPasswordCallback(this, pwd));
    }

    // endregion

}
