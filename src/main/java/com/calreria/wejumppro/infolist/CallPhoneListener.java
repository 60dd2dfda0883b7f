/*
 * Click listener that builds a tel: URI from its stored number and starts ACTION_DIAL through the
 * adapter's page. The dialer opens with the number filled in, and no call is placed.
 */
package com.calreria.wejumppro.infolist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the HR contact's number of a contact row.
 */
class CallPhoneListener implements View.OnClickListener {

	final ResumeAdapter adapter;
	final String number;

	CallPhoneListener(final ResumeAdapter adapter, final String number) {
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.number));
		this.adapter.page.startActivity(intent);
	}
}
