/*
 * On the ResumeListFragment page, a touch while the popup is showing closes it and resets the
 * anchor TextView's right icon to the down arrow.
 */
package com.calreria.wejumppro.infolist;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calreria.wejumppro.R;

class VerifyPopupTouchListener implements View.OnTouchListener {

	final ResumeListFragment page;
	final PopupWindow popupWindow;
	final TextView anchorView;

	VerifyPopupTouchListener(final ResumeListFragment page, final PopupWindow popupWindow, final TextView textView) {
		this.page = page;
		this.popupWindow = popupWindow;
		this.anchorView = textView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// A null or hidden popup makes the touch a no-op.
		if ((this.popupWindow != null) && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			final Drawable drawable = this.page.getResources().getDrawable(R.drawable.anticon_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			this.anchorView.setCompoundDrawables(null, null, drawable, null);
		}
		// The touch is never consumed, so the view's own handling still runs.
		return false;
	}
}
