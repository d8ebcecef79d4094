/*
 * Handles button clicks on the bind-identity prompt. Any which value other than 0 opens
 * MeIdentityActivity from the activity with request code 100, passing the user's IDNUMBER and
 * IDNAME claims. A which of 0 finishes the activity instead.
 */
package com.raldaria.program.activities.me;

import android.content.DialogInterface;

import com.raldaria.program.model.api.apimodel.UserInfo;

class BindIdentityOkListener implements DialogInterface.OnClickListener{
	final BankcardInfoCallback callback;
	
	BindIdentityOkListener(BankcardInfoCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which){
		if(which != 0){
			UserInfo idNumber = callback.user.getClaimInfo("IDNUMBER");
			UserInfo idName = callback.user.getClaimInfo("IDNAME");
			
			MeIdentityActivity.start(callback.activity, 100, idNumber, idName);
		} else {
			callback.activity.finish();
		}
	}
}
