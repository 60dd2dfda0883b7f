/*
 * Counts incoming chat messages. On MESSAGE_RECEIVED it logs the sender's name and the body,
 * raises a counter stored in shared preferences, and then sends a wj.appkefu.newmsg broadcast
 * through the service so other parts of the app can react. The other actions in the filter that
 * registers it reach this receiver but are ignored.
 */
package com.calreria.wejumppro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

/**
 * Receiver of new message sent from server to the local machine.
 * 
 */
class XmppMessageReceiver extends BroadcastReceiver {
	final WJLocalService service;

	XmppMessageReceiver(WJLocalService wjLocalService) {
		this.service = wjLocalService;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
			String body = intent.getStringExtra("body");
			String from = StringUtils.parseName(intent.getStringExtra("from"));
			Logger.log("vktan", "vk2015 serv消息来自于:" + from + " " + "消息内容:" + body);
			KFLog.d("消息来自于:" + from + " " + "消息内容:" + body);

			SharedPreferences sharedPrefs = AppUtils.getPrefs(service.getApplicationContext(),
					CacheKeys.appKefuSharedNameKey);
			int num = sharedPrefs.getInt(CacheKeys.appKefuSharedCountKey, 0);
			// A negative stored count is reset first: -3 becomes 0, then 1 after the increment.
			if (num < 0) {
				num = 0;
			}
			num++;
			// commit writes synchronously, so the new count is saved before the broadcast is sent.
			sharedPrefs.edit().putInt(CacheKeys.appKefuSharedCountKey, num).commit();

			service.sendBroadcast(new Intent("wj.appkefu.newmsg"));

		}
	}

}
