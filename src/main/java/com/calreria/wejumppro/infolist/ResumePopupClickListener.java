package com.calreria.wejumppro.infolist;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Opens the choices of a form's select field under it, or closes them when they are open.
 */
class ResumePopupClickListener implements View.OnClickListener {

	final InfoListFragmentInMine page;
	final PopupWindow popupWindow;
	final TextView anchorView;

	ResumePopupClickListener(final InfoListFragmentInMine page, final PopupWindow popupWindow, final TextView textView) {
		this.page = page;
		this.popupWindow = popupWindow;
		this.anchorView = textView;
	}

	@Override
	public void onClick(final View v) {
		if (this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
		} else {
			this.popupWindow.showAsDropDown(this.anchorView);
		}
	}
}
