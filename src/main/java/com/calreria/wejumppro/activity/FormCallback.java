/*
 * Turns the outcome of a form request into messages for the activity's handler: a FormEntity goes
 * out as message 9995, and a null result or a failure goes out as 9994 carrying a ResponseStatus.
 * Timeout and cancel send nothing.
 */
package com.calreria.wejumppro.activity;

import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.FormEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

class FormCallback implements ProtocolCallback {
	final CommonWebviewActivity activity;

	public boolean ready;
	FormCallback(CommonWebviewActivity activity) {
		this.activity = activity;
		ready = true;
	}
	@Override
	public void onSucceeded(BaseResponse response) {
		postForm((FormEntity) response);
	}
	@Override
	public void onTimeout() {

	}

	public void postForm (FormEntity formEntity) {
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage();
			// A success with a null entity is treated like a failure, with a generic failure
			// message.
			if (formEntity != null) {
				message.what = 9995;
				message.obj = formEntity;
			} else {
				message.what = 9994;
				ResponseStatus status = new ResponseStatus();
				status.message = "请求失败！";
				message.obj = status;
			}
			if (activity.handler != null) {
				activity.handler.sendMessage(message);
			}
		}
	}
	@Override
	public void onFailed(ResultBase resultBase) {
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage(9994);
			ResponseStatus status;
			// Uses the server's own ResponseStatus when the failure carries one; otherwise a
			// generic failure message is built, so the handler receives a status object in both
			// cases.
			if (resultBase != null && resultBase.payload instanceof ResponseStatus) {
				status = (ResponseStatus)resultBase.payload;
			} else {
				status = new ResponseStatus();
				status.message = "请求失败！";
			}
			message.obj = status;
			if (activity.handler != null) {
				activity.handler.sendMessage(message);
			}
			Logger.debug("jdoe", "mycallback failed");
		}
	}
	@Override
	public void onCanceled() {

	}
	@Override
	public boolean isEnabled() {
		return ready;
	}
}
