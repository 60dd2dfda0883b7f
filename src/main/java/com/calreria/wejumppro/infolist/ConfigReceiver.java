/*
 * Listens for the config-updated broadcast and rebuilds the home tabs through
 * HomeFragment.reloadTabs; any other action is ignored. HomeFragment.createReceiver registers it.
 */
package com.calreria.wejumppro.infolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calreria.wejumppro.util.Logger;

class ConfigReceiver extends BroadcastReceiver {
	final HomeFragment home;
	ConfigReceiver(HomeFragment home) {
        super();
		this.home = home;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("intent_action.config.updated".equals(action)) {
			Logger.log("bob", "onReceive config广播 ");
			home.reloadTabs();
		}
	}
}
