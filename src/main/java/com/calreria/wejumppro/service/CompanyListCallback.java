/*
 * Receives the outcome of a company list request: a success is cast to the company list entity and
 * passed to the service, which stores it. Failures, timeouts and cancellations are only logged.
 * The flag starts true on construction, and the service sets it false in onDestroy, so isEnabled
 * reports false after that.
 */
package com.calreria.wejumppro.service;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.CompanyListRspEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

/**
 * Callback for handling Company List data request.
 * 
 */
class CompanyListCallback implements ProtocolCallback {
	final WJLocalService service;
	public boolean enabled = false;

	CompanyListCallback(WJLocalService wjLocalService) {
		this.service = wjLocalService;
		this.enabled = true;
	}

	@Override
	public void onSucceeded(BaseResponse response) {
		handleCompanyList((CompanyListRspEntity) response);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void handleCompanyList(CompanyListRspEntity response) {
		service.saveCompanyList(response);
	}

	@Override
	public void onFailed(ResultBase result) {
		// A failure payload may be a status object or a plain string. Any other payload, or none,
		// logs a null message.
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
