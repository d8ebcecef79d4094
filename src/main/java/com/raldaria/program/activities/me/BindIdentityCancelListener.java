/*
 * Finishes the bank card activity when the bind-identity prompt is cancelled, reaching it through
 * the BankcardInfoCallback that created the dialog.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

class BindIdentityCancelListener implements DialogInterface.OnCancelListener{
	final BankcardInfoCallback callback;
	
	BindIdentityCancelListener(BankcardInfoCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
		callback.activity.finish();
	}
}
