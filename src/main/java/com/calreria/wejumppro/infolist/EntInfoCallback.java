package com.calreria.wejumppro.infolist;

import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

/**
 * 企业信息请求回调<br>
 * 成功时缓存结果并通知MineFragment刷新
 */
class EntInfoCallback implements ProtocolCallback {

	public boolean callbackEnabled;
	final MineFragment owner;

	EntInfoCallback(MineFragment owner) {
		this.owner = owner;
		this.callbackEnabled = true;
	}

	@Override
	public boolean isEnabled() {
		return callbackEnabled;
	}
	
	@Override
	public void onSucceeded(BaseResponse response) {
		// A null response is ignored. The entity is cached before 9122 is posted, so
		// refreshEntInfo reads the new data.
		if (response != null) {
			((EntInfoEntity)response).saveCacheData();

			if (owner.handler != null) {
				Message msg = owner.handler
						.obtainMessage(9122);
				owner.handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onFailed(ResultBase result) {
		// Failures are only logged. errorMsg stays null when the payload is neither a
		// ResponseStatus nor a String.
		String errorMsg = null;
		if (result.payload instanceof ResponseStatus) {
			ResponseStatus rs = (ResponseStatus) result.payload;
			errorMsg = rs.message;
		} else if (result.payload instanceof String) {
			errorMsg = (String) result.payload;
		}
		Logger.debug("jdoe", errorMsg);
	}

	@Override
	public void onTimeout() {
		Logger.debug("jdoe", MineFragment.class.getName() + " onRequestTimeout");
	}

	@Override
	public void onCanceled() {
		Logger.debug("jdoe", MineFragment.class.getName() + " onRequestCanceled");
	}

}
