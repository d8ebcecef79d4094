/*
 * Text watcher that shows the owning field's clear icon after any edit that leaves text, and hides
 * it when the text becomes empty.
 */
package com.raldaria.program.view.common;

import android.text.Editable;

class LoginTextWatcher extends TextWatcherAdapter {
    final LoginEditText editText;

    LoginTextWatcher(LoginEditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.updateClearIcon(s.length() > 0);
    }
}
