/*
 * Forwards a dialog cancel to the wrapped listener and does nothing when none was given, so
 * callers may pass null for the cancel listener.
 */
package com.raldaria.program.util;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final DialogInterface.OnCancelListener wrapped;

    CancelListener(DialogInterface.OnCancelListener wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onCancel(final DialogInterface iface) {
        if (this.wrapped != null) {
            this.wrapped.onCancel(iface);
        }
    }
}
