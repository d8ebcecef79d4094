/*
 * Shows a login-password prompt by turning the caller's EditText into a single-line, full-size
 * masked password field and placing it in a custom dialog with login and cancel buttons.
 */
package com.raldaria.program.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldaria.program.R;

/**
 * App 弹框密码
 *
 */
public class PasswordDialogHelper {

    /**
     * 弹框输入登录密码
     */
    public static void showPasswordDialog(Context context, EditText editText, DialogInterface.OnClickListener onClickListener) {

        LinearLayout.LayoutParams evParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setBackgroundResource(R.color.white_background);
        editText.setSingleLine(true);
        editText.setLayoutParams(evParams);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Through DialogHelper's wrappers the listener gets 1 for login and 0 for cancel; nothing
        // appears if the context is a finishing Activity.
        DialogHelper.showCustomDialog(context, "请输入登录密码", null, editText, "登录", "取消", onClickListener);
    }
}
