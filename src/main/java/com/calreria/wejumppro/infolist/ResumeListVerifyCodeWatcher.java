/*
 * Watches the verification-code field of ResumeListFragment and submits the code as soon as six
 * digits are in it, with no button press. Each change re-reads the whole field, so a paste that
 * completes the code works just like typing the last digit.
 */
package com.calreria.wejumppro.infolist;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.util.AppUtils;

class ResumeListVerifyCodeWatcher implements TextWatcher {

	final ResumeListFragment page;

	ResumeListVerifyCodeWatcher(final ResumeListFragment page) {
		super();
		this.page = page;
	}

	@Override
	public void afterTextChanged(final Editable text) {
	}

	@Override
	public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		// An empty field returns the text size to 15sp.
		if (text.length() == 0) {
			// The unit is COMPLEX_UNIT_SP, so 15 means 15sp, scaled by the user's font size
			// setting.
			this.page.messageInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
		final String input = this.page.messageInput.getText().toString();
		// Exactly six digits starts the check. The field is disabled before showRecordDetail so the
		// code cannot be edited while it is being checked.
		if (AppUtils.isDigitsOnly(input) && (input.length() == 6)) {
			// The progress text comes from a string resource, so it follows the app's locale.
			this.page.showProgress(this.page.getString(R.string.progress_checking_verify_code));
			this.page.messageInput.setEnabled(false);
			this.page.showRecordDetail(input);
		}
	}
}
