/*
 * Re-filters the activity's company list on every change to the search text, passing the full
 * current text.
 */
package com.calreria.wejumppro.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchCpActivity activity;

	SearchTextWatcher (SearchCpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs during the change, before afterTextChanged.
		activity.filterCompanies(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
