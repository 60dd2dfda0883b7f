/*
 * Receives the outcome of the enterprise info request. On success it asks the entity to save its
 * cache data and then sends a wj.rsp.entinfo broadcast through the service, so listeners learn
 * that new data arrived. Failures, timeouts and cancellations are only logged. As with the company
 * list callback, the service clears the enabled flag when it is destroyed.
 */
package com.calreria.wejumppro.service;

import android.content.Intent;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.EntInfoEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

/**
 * Callback for handling EnterpriseInfo request.
 * 
 */
class EntInfoCallback implements ProtocolCallback {
	final WJLocalService service;
	public boolean enabled = false;

	EntInfoCallback(WJLocalService service) {
		this.service = service;
		this.enabled = true;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void onSucceeded(BaseResponse response) {
		// A null response saves nothing and sends no broadcast.
		if (response != null) {
			EntInfoEntity entity = (EntInfoEntity) response;
			// The save call runs before the broadcast, so any receiver of the broadcast is reached
			// only after the save call has returned.
			entity.saveCacheData();
			service.sendBroadcast(new Intent("wj.rsp.entinfo"));
		}
	}

	@Override
	public void onFailed(ResultBase result) {
		String msg = null;
		if (result.payload instanceof ResponseStatus) {
			msg = ((ResponseStatus) result.payload).message;
		} else if (result.payload instanceof String) {
			msg = (String) result.payload;
		}
		Logger.log("vktan", msg);
	}

	@Override
	public void onTimeout() {
		Logger.log("vktan", WJLocalService.class.getName() + " onRequestTimeout");
	}

	@Override
	public void onCanceled() {
		Logger.log("vktan", WJLocalService.class.getName() + " onRequestCanceled");
	}

}
