/*
 * Handles a pick from a popup list on the ResumeListFragment page: it dismisses the popup, shows
 * the picked item's toString text in the selected TextView, and puts the down-arrow icon back at
 * its right.
 */
package com.calreria.wejumppro.infolist;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calreria.wejumppro.R;

class VerifyPopupItemListener implements AdapterView.OnItemClickListener {

	final ResumeListFragment page;
	final PopupWindow popupWindow;
	final TextView selectedView;

	VerifyPopupItemListener(final ResumeListFragment page, final PopupWindow popupWindow, final TextView view) {
		this.page = page;
		this.popupWindow = popupWindow;
		this.selectedView = view;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		this.popupWindow.dismiss();
		this.selectedView.setText(parent.getItemAtPosition(position).toString());
		final Drawable drawable = this.page.getResources().getDrawable(R.drawable.anticon_down);
		// setCompoundDrawables needs explicit bounds to draw the icon, so the bounds are set to
		// the drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		this.selectedView.setCompoundDrawables(null, null, drawable, null);
	}
}
