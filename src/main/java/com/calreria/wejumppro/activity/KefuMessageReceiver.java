/*
 * Listens for broadcasts and, when the action is "wj.appkefu.newmsg", has the settings activity
 * refresh its kefu badge; every received broadcast is logged, and other actions do nothing else.
 */
package com.calreria.wejumppro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calreria.wejumppro.util.Logger;

class KefuMessageReceiver extends BroadcastReceiver {
	final SettingActivity activity;

	KefuMessageReceiver (SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("jdoe", "setting kefu broadcast ");
		String msgIntent = intent.getAction();
		if ("wj.appkefu.newmsg".equals(msgIntent)) {
			activity.refreshKefuBadge();
		}
	}

}
