/*
 * Text field that shows a clear icon at its end whenever it holds text, and empties itself when a
 * touch is released over that icon. LoginTextWatcher keeps the icon in step with edits.
 * setDisplayDelete lets callers show or hide the icon directly until the next edit.
 */
package com.raldaria.program.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.raldaria.program.R;

public class LoginEditText extends EditText {
	Drawable clearIcon;

	public LoginEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = ContextCompat.getDrawable(context, R.mipmap.delete_edit_login_black);
		// setCompoundDrawables shows a drawable only with bounds already set, so the intrinsic
		// size is applied here.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// Text applied by XML in super arrives before this watcher is added, so it sets the icon here.
		addTextChangedListener(new LoginTextWatcher(this));
		updateClearIcon(length() > 0);
	}

	private void setEndDrawable(Drawable drawable) {
		setCompoundDrawables(null, null, drawable, null);
	}

	void updateClearIcon(boolean hasText) {
		if (hasText) {
			setEndDrawable(clearIcon);
		} else {
			setEndDrawable(null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isClearClick = false;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// A hit means x lies in the right padding band that holds the drawable, between
				// the total right padding edge and the plain right padding edge.
				isClearClick = event.getX() > (getWidth() - getTotalPaddingRight()) &&
						(event.getX() < ((getWidth() - getPaddingRight())));
			}
		}

		if (isClearClick) {
			setText("");
		}

		return super.onTouchEvent(event);
	}

	public void setDisplayDelete(boolean displayDelete) {
		updateClearIcon(displayDelete);
	}
}
