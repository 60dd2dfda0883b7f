/*
 * Receives the result of a resume favorite request: on success it passes the ResumeFavEntity to
 * the activity's handler as message 9992, and on failure, timeout or cancel it only closes the
 * activity's progress display.
 */
package com.calreria.wejumppro.activity;

import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.ResumeFavEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;

class FavoriteCallback implements ProtocolCallback {
	final CommonWebviewActivity activity;

	/**
	 * Reported by isEnabled; set true on construction and not changed in this class.
	 */
	public boolean ready;
	FavoriteCallback(CommonWebviewActivity activity){
		this.activity = activity;
		ready = true;
	}
	@Override
	public void onSucceeded(BaseResponse response) {
		postFavorite ((ResumeFavEntity) response);
	}
	@Override
	public boolean isEnabled() {
		return ready;
	}
	public void postFavorite (ResumeFavEntity resumeFav) {
		// With no handler the result is dropped.
		if (activity.handler != null) {
			Message message = activity.handler.obtainMessage();
			message.what = 9992;
			message.obj = resumeFav;
			activity.handler.sendMessage(message);
		}
	}
	@Override
	public void onFailed(ResultBase resultBase) {
		activity.dismissProgress();
	}
	@Override
	public void onTimeout() {
		activity.dismissProgress();
	}
	@Override
	public void onCanceled() {
		activity.dismissProgress();
	}
}
