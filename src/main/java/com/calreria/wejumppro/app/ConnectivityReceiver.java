/*
 * Turns connectivity broadcasts into CONNECTIVITY_CHANGE events on the app's EventBus. When a
 * network is available the event carries code 100000 and the active network's type name; otherwise
 * it carries code 100001 and no data.
 */
package com.calreria.wejumppro.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

class ConnectivityReceiver extends BroadcastReceiver {
	final WeJumpProApp app;
	
	ConnectivityReceiver(WeJumpProApp app) {
		super();
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Event event = new Event();
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			event.key = "CONNECTIVITY_CHANGE";
			
			ConnectivityManager connectivityManager = (ConnectivityManager)
					WeJumpProApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
			if (networkInfo != null && networkInfo.isAvailable()) {
				event.code = 100000;
				event.data = networkInfo.getTypeName();
			} else {
				event.code = 100001;
			}

		}
		
		// Only the connectivity action sets a key, so any other action leaves it null and nothing
		// is posted.
		if ( ! TextUtils.isEmpty(event.key) ) {
			app.postEvent(event);
		}
	}	
}
