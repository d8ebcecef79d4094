package com.raldaria.program.util;

import android.content.DialogInterface;

/**
 * Negative-button wrapper used by showConfirmDialog; it behaves like NegativeClickListener,
 * dropping the platform's which value and skipping the call when no listener was given.
 */
final class NegativeClickListenerWithCancel implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener wrapped;

    NegativeClickListenerWithCancel(DialogInterface.OnClickListener wrapped) {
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
