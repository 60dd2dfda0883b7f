/*
 * Click listener for a form dropdown. A tap on its text view shows the popup anchored just below
 * that view. A tap while the popup is already open is ignored.
 */
package com.calreria.wejumppro.activity;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Opens a form dropdown's popup under its text view; DropdownItemClickListener and
 * DropdownTouchListener close it again.
 */
class DropdownClickListener implements View.OnClickListener {
	final CommonWebviewActivity activity;
	final PopupWindow popup;
	final TextView textView;

	DropdownClickListener (CommonWebviewActivity activity,
			PopupWindow popup,
			TextView textView) {
		this.activity = activity;
		this.popup = popup;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		// Guard keeps a second tap from showing an already open popup again.
		if (!popup.isShowing()) {
			popup.showAsDropDown(textView);
		}
	}
}
