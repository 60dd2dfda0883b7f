/*
 * Handles the share menu's buttons: closes the menu, then shows a verify dialog when a loaded
 * resume form is not verified, or otherwise starts email or public sharing.
 */
package com.calreria.wejumppro.activity;

import android.view.View;

import com.calreria.wejumppro.R;

class ShareMenuClickListener implements View.OnClickListener {
	final CommonWebviewActivity activity;

	ShareMenuClickListener (CommonWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareMenu.dismiss();
		// A verified value of 2 counts as verified; with no form loaded the share proceeds.
		if(activity.resumeForm != null && activity.resumeForm.verified != 2){
			activity.showVerifyDialog();
		} else {
			switch (v.getId()) {
			case R.id.send_email:{
				activity.showSendEmailDialog();
				break;
			}
			case R.id.share_public:{
				activity.requestShareResume();
				break;
			}
			}
		}
	}
}
