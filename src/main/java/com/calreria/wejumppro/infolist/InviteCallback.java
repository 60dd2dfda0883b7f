package com.calreria.wejumppro.infolist;

import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.CommonEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

/**
 * Forwards invite results to the owner's handler: 8999 on success, 8998 with a ResponseStatus on
 * failure, 8997 on timeout or cancel. Nothing is sent once the owner's handler is null, which
 * happens after onDestroy.
 */
class InviteCallback implements ProtocolCallback {

	public boolean callbackEnabled;
	final ResumeListFragment owner;

	InviteCallback(ResumeListFragment owner) {
		this.owner = owner;
		this.callbackEnabled = true;
	}

	@Override
	public void onSucceeded(BaseResponse response) {
		onInviteResponse((CommonEntity) response);
	}

	@Override
	public void onTimeout() {
		Logger.debug("jdoe", "master mInviteForInterviewCallBack 超时");
		onCanceled();
	}

	@Override
	public boolean isEnabled() {
		return callbackEnabled;
	}

	/**
	 * 请求成功后通知owner
	 *
	 * @param response
	 *            成功后返回的Response对象
	 */
	public void onInviteResponse(CommonEntity response) {
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(8999);
		}
	}

	@Override
	public void onFailed(ResultBase result) {
		if (owner.handler != null) {
			Message msg = owner.handler
					.obtainMessage(8998);
			ResponseStatus rs;
			// The server status is used when present. Otherwise a generic message is built.
			if (result != null && result.payload instanceof ResponseStatus) {
				rs = (ResponseStatus) result.payload;
			} else {
				rs = new ResponseStatus();
				rs.message = "请求失败！";
			}
			msg.obj = rs;
			if (owner.handler != null) {
				owner.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onCanceled() {
		if (owner.handler != null) {
			owner.handler.sendEmptyMessage(8997);
		}
	}

}
