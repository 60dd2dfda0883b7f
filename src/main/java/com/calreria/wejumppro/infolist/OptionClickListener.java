/*
 * Toggles a popup tied to a text view. The view passed to onClick is ignored, so the popup always
 * drops down from anchorView, even when the listener is set on a different view.
 */
package com.calreria.wejumppro.infolist;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Opens the option list of a form dropdown under its text view, or closes it when it is open.
 * ResumeListFragment uses it as it is; InfoListFragmentInMine through ResumePopupClickListener.
 */
class OptionClickListener implements View.OnClickListener {

	final BaseFragment page;
	final PopupWindow popupWindow;
	final TextView anchorView;

	OptionClickListener(final BaseFragment page, final PopupWindow popupWindow, final TextView view) {
		this.page = page;
		this.popupWindow = popupWindow;
		this.anchorView = view;
	}

	@Override
	public void onClick(final View v) {
		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			// showAsDropDown places the popup's top-left corner at the bottom-left corner of the
			// anchor.
			this.popupWindow.showAsDropDown(this.anchorView);
		}
	}
}
