/*
 * Positive-button wrapper used by showConfirmDialog; like PositiveClickListener it discards the
 * platform's which value and does nothing when no listener was supplied.
 */
package com.raldaria.program.util;

import android.content.DialogInterface;

final class PositiveClickListenerWithCancel implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener wrapped;

    PositiveClickListenerWithCancel(DialogInterface.OnClickListener wrapped) {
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
