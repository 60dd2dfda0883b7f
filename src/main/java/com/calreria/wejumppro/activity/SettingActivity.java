/*
 * Settings screen that links to sharing, help, the personal center and a customer-service chat,
 * and also offers logout. The unread chat count is kept in shared preferences. A receiver for
 * "wj.appkefu.newmsg" is registered in onCreate and removed in onDestroy. The badge is recomputed
 * from the stored count in initViews and on every onResume. Opening the chat zeroes the count,
 * logs the chat library in with the cached token's phone, and starts the chat. Logout signs out of
 * the chat, deletes the tokens and restarts the app at the splash screen in a fresh task.
 */
package com.calreria.wejumppro.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.appkefu.lib.interfaces.KFAPIs;
import com.calreria.wejumppro.BaseTitleActivity;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.SplashActivity;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.entity.Token;
import com.calreria.wejumppro.util.AppUtils;
import com.calreria.wejumppro.util.Logger;

public class SettingActivity extends BaseTitleActivity implements
		View.OnClickListener {
	/**
	 * Badge on the customer-service row, visible while the stored unread count is not zero.
	 */
	View kefuBadge;
	/**
	 * Created once and kept so that onDestroy can unregister the same instance.
	 */
	private KefuMessageReceiver messageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		registerKefuReceiver();
	}

	@Override
	public void onLeftButtonClick(View v) {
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
	protected void initViews() {
		kefuBadge = findViewById(R.id.app_kefu_badge);
		Logger.log("lintao", "setting initview");
		findViewById(R.id.settings_info_share).setOnClickListener(this);
		findViewById(R.id.layout_settings_kefu).setOnClickListener(this);
		findViewById(R.id.settings_help_btn).setOnClickListener(this);
		findViewById(R.id.settings_info_logout).setOnClickListener(this);
		findViewById(R.id.settings_person_center).setOnClickListener(this);
		TextView versionView = (TextView) findViewById(R.id.settings_info_ver);
		// If the package lookup throws, the version label keeps its layout text.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = pi.versionName;
			versionView.setText(String
					.format(getString(R.string.settings_cur_ver_name),
							getString(R.string.app_name), versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		refreshKefuBadge();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.settings_ab_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_info_share:
			startActivity(new Intent(this, AppShareActivity.class));
			break;
		case R.id.layout_settings_kefu:
			// The count is cleared before the chat opens, so the badge stays hidden when onResume
			// runs again.
			clearKefuBadge();
			openKefuChat();
			kefuBadge.setVisibility(View.GONE);
			break;
		case R.id.settings_help_btn:
			startActivity(new Intent(this, UseHelpActivity.class));
			break;
		case R.id.settings_person_center:
			startActivity(new Intent(this, PersonCenterActivity.class));
			break;
		case R.id.settings_info_logout:
			// Signs out of the chat before both token stores are deleted.
			logoutKefu();
			Token.delete_old();
			Token.delete();
			Intent intent = new Intent(this, SplashActivity.class);
			// CLEAR_TASK takes effect only together with NEW_TASK. Together they discard the
			// current task, so back cannot return to screens opened before logout.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	// Resets the stored unread customer-service message count
	private void clearKefuBadge() {
		// commit writes synchronously, so refreshKefuBadge sees 0 when it reads the same key
		// afterwards.
		AppUtils.editPrefs(this, CacheKeys.appKefuSharedNameKey)
				.putInt(CacheKeys.appKefuSharedCountKey, 0).commit();
		kefuBadge.setVisibility(View.GONE);
	}

	private void loginKefu() {
		// Without a cached token, the chat session is closed and nothing else happens. With a
		// token, a connection for the same phone is kept. A connection for another user is closed
		// first, and then it logs in with the token's phone.
		Token token = Token.getCacheToken();
		if (token == null) {
			logoutKefu();
			Logger.log("haoran", "token为 null");
			return;
		}
		if (KFAPIs.isConnected()) {
			if (KFAPIs.getUsername(getApplicationContext()).equals(token.phone))
				return;
			KFAPIs.Logout(getApplicationContext());
		}
		KFAPIs.loginWithUserID(token.phone, getApplicationContext());
	}

	private void logoutKefu() {
		KFAPIs.Logout(getApplicationContext());
	}

	private void openKefuChat() {
		loginKefu();
		Bitmap agentIcon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.kefu_headsticon);
		Bitmap button_mm_selector = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.button_mm_selector);
		// Starts the chat with an agent icon and a button image decoded from resources; the other
		// arguments are passed to the chat library as they stand.
		KFAPIs.startChat(this, "YOUR_KEFU_WORKGROUP_ID", "客服顾问", null, true, 5, agentIcon,
				button_mm_selector, false, false, null);
	}

	private void registerKefuReceiver() {
		// The guard allows only one registration per instance, matching the single unregister in
		// onDestroy.
		if (messageReceiver == null) {
			messageReceiver = new KefuMessageReceiver(this);
			IntentFilter msgFilter = new IntentFilter();
			msgFilter.addAction("wj.appkefu.newmsg");
			registerReceiver(messageReceiver, msgFilter);
		}
	}

	final void refreshKefuBadge() {
		// Reads the stored unread count; a missing key reads as 0.
		int num = AppUtils.getPrefs(this, CacheKeys.appKefuSharedNameKey).getInt(
				CacheKeys.appKefuSharedCountKey, 0);
		Logger.log("lintao", "appkefu num =" + num);
		if (num != 0) {
			kefuBadge.setVisibility(View.VISIBLE);
		} else {
			kefuBadge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null)
			unregisterReceiver(messageReceiver);
		messageReceiver = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen shows the stored unread count again.
		refreshKefuBadge();
	}

}
