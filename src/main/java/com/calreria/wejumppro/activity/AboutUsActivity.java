/*
 * Shows an about screen titled from a string resource, with one text line built from a format
 * string filled with the app name and current version. The left title button closes the screen;
 * the other callbacks do nothing.
 */
package com.calreria.wejumppro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.util.AppUtils;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		initViews();
	}
	@Override
	protected String getTitleText() {
		 return getString(R.string.app_about_us);
	}
	@Override
	protected void initViews() {
	    TextView text = (TextView)findViewById(R.id.version);
        String appName = getString(R.string.app_name_zh);
        // The format string gets the app name as its first argument and the version from AppUtils
        // as its second.
        text.setText(String.format(getString(R.string.app_about_version_str),appName,AppUtils.getAppVersion()));

    }

	@Override
	public int handleCode(Object... args) {
		return 0;
	}

	@Override
	public void onError(String errorMsg, int code, int requestType) {

	}

	@Override
	public void onSuccess(BaseResponse responseData) {

	}

	@Override
	public void onLeftButtonClick(View v) {
		finish();
	}

	@Override
	public void onBindTextView(TextView tvTitle) {

	}

	@Override
	public void onRightButtonClick(View v) {

	}

	@Override
	public void onEvent(Event event) {
		
	}
    
}
