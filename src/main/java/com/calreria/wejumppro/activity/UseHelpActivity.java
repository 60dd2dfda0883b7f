/*
 * Shows a help web page. Its address is the cached config's helpUrl when that is not empty,
 * otherwise the built-in default. While the screen exists it sets the app's mainScreenAlive flag,
 * and onDestroy clears it. loadData and initListeners only post handler messages 2001 and 2000,
 * which go to the base class's handleMessage. Message 200, posted 600 ms after event 100020,
 * closes the screen.
 */
package com.calreria.wejumppro.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.BaseWebActivity;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.entity.ConfigEntity;

import java.util.List;

public class UseHelpActivity extends BaseWebActivity {

	/**
	 * Default address, used when the config supplies none.
	 */
	String helpUrl = "http://help.example/guide";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeJumpProApp.instance.mainScreenAlive = true;
		// Looks up the config under WeJumpProApp.getHashedUid(). A missing cache or an empty
		// helpUrl keeps the default.
		ConfigEntity cf = (ConfigEntity) ConfigEntity.getCacheData(
				ConfigEntity.class, WeJumpProApp.getHashedUid());
		if (cf != null && NullOrEmptyChecks.isNotEmpty(cf.helpUrl)) {
			helpUrl = cf.helpUrl;
		}
		loadUrl(helpUrl);
	}

	@Override
	public void onLeftButtonClick(View v) {
		// Stops any page load in progress before closing.
		webView.stopLoading();
		finish();
	}

	@Override
	public void onBindTextView(TextView tv) {

	}

	@Override
	public void onRightButtonClick(View v) {
	}

	@Override
	public int handleCode(Object... args) {
		return 0;
	}

	@Override
	public void onError(String msg, int code, int requestType) {

	}

	@Override
	public void onSuccess(BaseResponse response) {
	}

	

	@Override
	protected List createEvents() {
		List result = super.createEvents();

		// Registers for event 100014 under key "PUSH", tagged with this screen's sessionTag.
		Event push = new Event(100014);
		push.key = "PUSH";
		push.tag = sessionTag;
		result.add(push);
		return result;
	}

	@Override
	public void onEvent(Event event) {
		if (event != null && event.tag.equals(sessionTag)) {

			switch (event.code) {
			case 100020:
				handler.sendEmptyMessageDelayed(200, 600);
				break;

			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_use_help;
	}

	@Override
	protected int getWebViewId() {
		return R.id.use_help_webview;
	}

	@Override
	protected void loadData() {
		// Posts only when a handler exists; otherwise the request is dropped.
		if (handler != null)
			handler.sendEmptyMessage(2001);
	}

	@Override
	protected void initListeners() {
		if (handler != null)
			handler.sendEmptyMessage(2000);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected String getTitleText() {
		return getString(R.string.help_always_help);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			finish();
			return true;
		default:
			return super.handleMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WeJumpProApp.instance.mainScreenAlive = false;
	}
}
