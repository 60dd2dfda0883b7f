/*
 * Receives the result of the config request started by WeJumpProApp.requestConfig and caches a
 * successful ConfigEntity. Success, failure and cancellation are each reported as an UPDATE_CONFIG
 * event with code 100016, whose data pairs a success flag with a message. Success also sends the
 * intent_action.config.updated broadcast.
 */
package com.calreria.wejumppro.app;

import android.content.Intent;
import android.util.Pair;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.ConfigEntity;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.util.Logger;

class ConfigCallback implements ProtocolCallback {
	final WeJumpProApp app;
	
	ConfigCallback(WeJumpProApp app) {
		this.app = app;
	}

	@Override
	public void onTimeout() {
		Logger.log("karel","config 超时");
	}

	@Override
	public void onSucceeded(BaseResponse response) {
		if (response != null) {
			ConfigEntity entity = (ConfigEntity) response;
			entity.saveCacheData();
			
			Event evt = new Event();
			evt.key = "UPDATE_CONFIG";
			evt.code = 100016;
			evt.data = new Pair(true, "请求成功!");
			
			app.postEvent(evt);
			app.sendBroadcast(new Intent("intent_action.config.updated"));
		}
		
		// Clearing configRequesting lets the next requestConfig call send a new request. It is
		// cleared even when the response is null.
		app.configRequesting = false;
	}

	@Override
	public void onFailed(ResultBase result) {
		// ToastRunnable runs on the app's handler, which is bound to the main looper.
		app.handler.post(new ToastRunnable(this, result));
		app.configRequesting = false;
		
		Event evt = new Event();
		evt.key = "UPDATE_CONFIG";
		evt.code = 100016;
		evt.data = new Pair(false, "请求失败!");
		
		app.postEvent(evt);
	}

	@Override
	public void onCanceled() {
		app.configRequesting = false;
		
		Event evt = new Event();
		evt.key = "UPDATE_CONFIG";
		evt.code = 100016;
		evt.data = new Pair(false, "请求已取消!");
		
		app.postEvent(evt);
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
