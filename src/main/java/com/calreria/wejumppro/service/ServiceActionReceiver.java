/*
 * Turns three broadcasts into work for the service. A connectivity change posts message 1000 to
 * the service handler, and handleMessage turns that into a resume update. A cache check reads the
 * stored time of the last company list save and requests a refresh once seven or more days have
 * passed, passing that time along. An enterprise info request is sent with the service's
 * enterprise info callback.
 */
package com.calreria.wejumppro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.calreria.wejumppro.component.protocol.request.CompanyListRequest;
import com.calreria.wejumppro.component.protocol.request.EntInfoRequest;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

class ServiceActionReceiver extends BroadcastReceiver {

	final WJLocalService service;

	ServiceActionReceiver(WJLocalService wjLocalService) {
		this.service = wjLocalService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.log("vktan", action);
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// 网络状态改变
			if (service.handler != null) {
				service.handler.sendEmptyMessage(1000);
			}
		} else if ("wj.cplist_cache_check".equals(action)) {
			// 检查公司更新
			synchronized (service.cacheLock) {
				SharedPreferences prefs = service.getSharedPreferences(CacheKeys.companyListKey, Context.MODE_PRIVATE);
				int lastTime = prefs.getInt(CacheKeys.companyListLastTimeKey, 0);
				// The stored value is in epoch seconds. Casting to long before multiplying by 1000
				// avoids int overflow: 1,700,000,000 × 1000 does not fit in an int. A missing
				// entry reads as 0.
				int days = AppUtils.daysSince(((long) lastTime) * 1000);
				Logger.log("vktan", "cplist cache day pass " + days);
				if (days >= 7) {
					// update.
					RequestManager.getInstance().sendRequest(new CompanyListRequest(service.companyCallback, lastTime));
				}
			}
		} else if ("wj.req.entinfo".equals(action)) {
			EntInfoRequest request = new EntInfoRequest(service.entInfoCallback);
			RequestManager.getInstance().sendRequest(request);
		}
	}

}
