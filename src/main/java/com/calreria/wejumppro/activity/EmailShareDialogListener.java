package com.calreria.wejumppro.activity;

import android.content.DialogInterface;

import com.calreria.wejumppro.component.protocol.request.ResumeShareRequest;
import com.calreria.wejumppro.protocol.RequestManager;

class EmailShareDialogListener implements DialogInterface.OnClickListener {
	final CommonWebviewActivity activity;

	EmailShareDialogListener (CommonWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(android.content.DialogInterface dialog, int which) {
		ShareCallback callback = new ShareCallback (activity);
		// Set on the activity before the request is built, so the same action value goes out and
		// stays on the activity afterwards.
		activity.action ="email";
		ResumeShareRequest request = new ResumeShareRequest(callback, activity.url, activity.action);
		RequestManager.getInstance().sendRequest(request);
	}
}
