/*
 * Shows short toast messages near the bottom of the screen, reusing one Toast per helper.
 */
package com.raldaria.program.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.Toast;

import com.raldaria.program.R;

public class ToastHelper {

	/**
	 * One reused Toast makes each show replace the current text instead of queuing a new toast.
	 */
	Toast toast;
	Context context;

	public ToastHelper(Context context) {

		this.context = context;
		toast = new Toast(context);
		// makeText creates the text view that setText needs. A toast built only with the
		// constructor has none, and setText fails on it.
		toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
	}

	public void show(String msg) {
		toast.setText(msg);
		Resources resources = context.getResources();
		// The vertical offset is read from the toast_y dimension resource on each call.
		toast.setGravity(Gravity.BOTTOM, 0,
				resources.getDimensionPixelOffset(R.dimen.toast_y));

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
