/*
 * Wraps the only button of showMessageDialog, calling the given listener, if any, with the same
 * fixed code the positive-button wrappers use instead of the platform's button id.
 */
package com.raldaria.program.util;

import android.content.DialogInterface;

final class SingleButtonClickListener implements DialogInterface.OnClickListener {

    final DialogInterface.OnClickListener wrapped;

    SingleButtonClickListener(DialogInterface.OnClickListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(DialogInterface iface, int which) {
        if (this.wrapped != null) {
            // 确认按钮固定回传 1
            this.wrapped.onClick(iface, 1);
        }
    }
}
