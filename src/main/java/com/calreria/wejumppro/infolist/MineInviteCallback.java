/*
 * ProtocolCallback for an invite request from InfoListFragmentInMine that reports outcomes to the
 * page's handler. Success casts the response to CommonEntity. Failure always sends a message
 * carrying a ResponseStatus. Cancel sends nothing. isEnabled reports the public enabled flag,
 * which is true from construction.
 */
package com.calreria.wejumppro.infolist;

import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.CommonEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

/**
 * Forwards the result of an invite request to the page's handler, as message 8999 on success or
 * 8998 on failure.
 */
class MineInviteCallback implements ProtocolCallback {

	final InfoListFragmentInMine page;
	/**
	 * Returned by isEnabled. It starts true and can be changed from outside.
	 */
	public boolean enabled;

	MineInviteCallback(InfoListFragmentInMine page) {
		super();
		this.page = page;
		enabled = true;
	}

	@Override
	public void onSucceeded(BaseResponse resp) {
		// A BaseResponse of any other type throws ClassCastException here.
		final CommonEntity rspEntity = (CommonEntity) resp;
		// The entity is passed on, but only a bare 8999 is sent, so the page receives no response
		// data.
		this.notifyInviteSuccess(rspEntity);
	}

	@Override
	public void onTimeout() {
		// A timeout only logs and sends no message to the page.
		Logger.log("rroe", "master mInviteForInterviewCallBack 超时");
	}

	public void notifyInviteSuccess(final CommonEntity rspEntity) {
		// With no handler the result is dropped.
		if (this.page.handler != null) {
			this.page.handler.sendEmptyMessage(8999);
		}
	}

	@Override
	public void onFailed(final ResultBase result) {
		if (this.page.handler != null) {
			// obtainMessage takes a pooled Message already targeted at that handler.
			final Message errorMsg = this.page.handler.obtainMessage(8998);
			final ResponseStatus resp;
			// The failure message always carries a ResponseStatus. A fallback with a generic text
			// is used when the payload is not one.
			if ((result != null) && (result.payload instanceof ResponseStatus)) {
				resp = (ResponseStatus) result.payload;
			} else {
				resp = new ResponseStatus();
				resp.message = "请求失败！";
			}
			errorMsg.obj = resp;
			// The handler is checked again after the message is built, and sending is skipped if
			// it is null by then.
			if (this.page.handler != null) {
				this.page.handler.sendMessage(errorMsg);
			}
		}
	}

	@Override
	public void onCanceled() {
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
