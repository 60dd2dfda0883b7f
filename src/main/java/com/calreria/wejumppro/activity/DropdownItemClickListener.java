/*
 * Handles a pick from a dropdown list shown in a PopupWindow: closes the popup, shows the picked
 * item's text in the label view and restores the label's right-side expand icon.
 */
package com.calreria.wejumppro.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calreria.wejumppro.R;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {
	final CommonWebviewActivity activity;
	final PopupWindow popup;
	final TextView textView;

	DropdownItemClickListener (CommonWebviewActivity activity,
			PopupWindow popup,
			TextView textView) {
		this.activity = activity;
		this.popup = popup;
		this.textView = textView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popup.dismiss();
		textView.setText(parent.getItemAtPosition(position).toString());
		Drawable dropdownDr = activity.getResources().getDrawable(R.drawable.wj_expand_3);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon is sized to its
		// own minimum width and height.
		dropdownDr.setBounds(0, 0, dropdownDr.getMinimumWidth(),dropdownDr.getMinimumHeight());
		textView.setCompoundDrawables(null, null, dropdownDr, null);
	}
}
