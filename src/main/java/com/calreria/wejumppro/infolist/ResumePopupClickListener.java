/*
 * Fixes the page type of OptionClickListener to InfoListFragmentInMine, and otherwise inherits the
 * whole click behaviour unchanged.
 */
package com.calreria.wejumppro.infolist;

import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Opens the choices of a form's select field under it, or closes them when they are open.
 */
class ResumePopupClickListener extends OptionClickListener {

	ResumePopupClickListener(final InfoListFragmentInMine page, final PopupWindow popupWindow, final TextView textView) {
		super(page, popupWindow, textView);
	}
}
