/*
 * Null-safe wrapper for a dialog's negative button that discards the platform's which argument
 * (DialogInterface.BUTTON_NEGATIVE), so the wrapped listener tells buttons apart by the fixed code
 * below.
 */
package com.raldaria.program.util;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener wrapped;

    NegativeClickListener(DialogInterface.OnClickListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(DialogInterface iface, int which) {
        if (this.wrapped != null) {
            // 取消按钮固定回传 0
            this.wrapped.onClick(iface, 0);
        }
    }
}
