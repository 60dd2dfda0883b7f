/*
 * Closes the dropdown popup when its anchor view is touched while the popup is open, and puts the
 * expand icon back on the label, as the item-pick listener does.
 */
package com.calreria.wejumppro.activity;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calreria.wejumppro.R;

class DropdownTouchListener implements View.OnTouchListener {
	final CommonWebviewActivity activity;
	final PopupWindow popup;
	final TextView textView;

	DropdownTouchListener (CommonWebviewActivity activity,
			PopupWindow popup,
			TextView textView) {
		this.activity = activity;
		this.popup = popup;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (popup!=null && popup.isShowing()) {
			popup.dismiss();
			Drawable dropdownDr = activity.getResources().getDrawable(R.drawable.wj_expand_3);
			dropdownDr.setBounds(0, 0, dropdownDr.getMinimumWidth(),dropdownDr.getMinimumHeight());
			textView.setCompoundDrawables(null, null, dropdownDr, null);
		}
		// Returning false leaves the touch unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}
}
