/*
 * Null-safe wrapper for a dialog's positive button, used by showCustomDialog, replacing the
 * platform's which argument (DialogInterface.BUTTON_POSITIVE) with the fixed code below.
 */
package com.raldaria.program.util;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener wrapped;

    PositiveClickListener(DialogInterface.OnClickListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final DialogInterface iface, final int which) {
        if (this.wrapped != null) {
            // 确认按钮固定回传 1
            this.wrapped.onClick(iface, 1);
        }
    }
}
