/*
 * Watches the search field and sends a resume search as soon as the text is exactly six digits,
 * with HomeFragment as the callback. The field is locked and progress is shown until onSuccess or
 * onError unlocks it.
 */
package com.calreria.wejumppro.infolist;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.component.protocol.request.ResumeSearchRequest;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.util.AppUtils;

	class VerifyCodeWatcher implements TextWatcher {
		final HomeFragment home;
		VerifyCodeWatcher(HomeFragment home) {
			this.home = home;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Clearing the field restores the 15 sp text size.
			if(s.length() == 0){
				home.codeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			}
			String str = home.codeInput.getText().toString();
			// Example: 12345 sends nothing; 123456 sends once, and disabling the field stops
			// further edits from sending again.
			if(AppUtils.isDigitsOnly(str) && str.length() == 6 ){
				RequestManager.getInstance().sendRequest(new ResumeSearchRequest(home, str));
				home.codeInput.setEnabled(false);
				home.showProgress(home.getString(R.string.wait_search_resume));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
