/*
 * Restores the activity window's alpha to 1, fully opaque, whenever the popup this listener is
 * attached to is dismissed.
 */
package com.calreria.wejumppro.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final CommonWebviewActivity activity;

	PopupDismissListener (CommonWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		// The changed attributes take effect only once set back on the window.
		activity.getWindow().setAttributes(lp);
	}
}
