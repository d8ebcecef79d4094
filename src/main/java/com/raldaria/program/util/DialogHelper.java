package com.raldaria.program.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialog弹框信息
 *
 */
public class DialogHelper {

    /**
     * Show a custom dialog.
     */
    public static void showCustomDialog(Context context, String title, String message, View inputView, String yesText,
                                        String noText, DialogInterface.OnClickListener listener) {
        // The listener receives 1 for yes and 0 for no, not the platform BUTTON_POSITIVE and
        // BUTTON_NEGATIVE values.
        if (canShowDialog(context)) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(inputView)
                    .setPositiveButton(yesText, new PositiveClickListener(listener))
                    .setNegativeButton(noText, new NegativeClickListener(listener)).show();
        }
    }

    /**
     * Show a dialog with yes/no options.
     */
    public static void showConfirmDialog(Context context, String title, String message, String yesText, String noText,
                                         DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener onCancelListener) {
        // Pressing back or tapping outside goes to onCancelListener, not to listener. Either may
        // be null.
        if (canShowDialog(context)) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setOnCancelListener(new CancelListener(onCancelListener))
                    .setPositiveButton(yesText, new PositiveClickListenerWithCancel(listener))
                    .setNegativeButton(noText, new NegativeClickListenerWithCancel(listener)).show();
        }
    }

    /**
     * Only a finishing Activity blocks display. A null or non-Activity context passes.
     */
    public static boolean canShowDialog(Context context) {

        // return true if context is not your activity;
        // return true if context is your activity and not finishing;

        boolean isFinishing = (context != null && context instanceof Activity && ((Activity) context).isFinishing());
        return !isFinishing;
    }

    /**
     * Show a message dialog.
     *
     * @param title    dialog title
     * @param message  dialog message
     * @param selfText button text
     * @param listener button onclick listener
     */
    public static void showMessageDialog(Context context, String title, String message, String selfText,
                                         DialogInterface.OnClickListener listener) {
        // The single button always reports 1 to the listener.
        if (canShowDialog(context)) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(selfText, new SingleButtonClickListener(listener)).show();
        }
    }

}
