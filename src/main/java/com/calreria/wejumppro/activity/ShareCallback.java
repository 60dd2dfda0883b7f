/*
 * Receives the result of a resume share request and, on success, posts the ResumeShareEntity to
 * the activity's handler as message 9993; failure, timeout and cancel are ignored.
 */
package com.calreria.wejumppro.activity;

import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.ResumeShareEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;

class ShareCallback implements ProtocolCallback {
	final CommonWebviewActivity activity;

	/**
	 * Returned by isEnabled; set true when built and not changed here.
	 */
	public boolean ready;
	ShareCallback(CommonWebviewActivity activity){
		this.activity = activity;
		ready = true;
	}
	@Override
	public void onSucceeded(BaseResponse response) {
		postShare((ResumeShareEntity)response);
	}
	@Override
	public boolean isEnabled() {
		return ready;
	}
	public void postShare (ResumeShareEntity resumeShare) {
		// No handler means the result is dropped.
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage();
			message.what = 9993;
			message.obj = resumeShare;
			activity.handler.sendMessage(message);
		}
	}
	@Override
	public void onFailed(ResultBase resultBase) {

	}
	@Override
	public void onTimeout() {

	}
	@Override
	public void onCanceled() {

	}
}
