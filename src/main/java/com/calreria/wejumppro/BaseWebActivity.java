/*
 * Builds a screen around one WebView on top of the title bar base. onCreate sets the subclass
 * layout, which adds the bar and runs initViews, and then looks up the WebView by the subclass id
 * and configures it. Calls made before that lookup, including any from initViews, find webView
 * null, and loadUrl ignores them.
 */
package com.calreria.wejumppro;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class BaseWebActivity extends BaseTitleActivity {
	
	protected abstract void loadData();
	
	protected abstract void initListeners();
	
	protected abstract int getWebViewId();
	
	protected abstract int getContentLayoutId();

	/*****************************************WebView fields begin*******************************************/

	protected WebView webView = null;

	protected void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/*****************************************WebView fields end*******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(getContentLayoutId());
		initWebView();
	}

	@Override
	protected String getTitleText() {
		// This empty default gives a blank title unless a subclass overrides it.
		return "";
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(getWebViewId());
		if (webView != null) {
			webView.setDrawingCacheEnabled(false);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			configWebSettings();
			webView.setWebViewClient(new BaseWebViewClient(this));
		}
	}

	private void configWebSettings() {
		WebSettings webSettings = webView.getSettings();
		if (webSettings != null) {
			// Cached copies are used even when expired, and the network is used only when no copy
			// exists.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setSaveFormData(false);
			webSettings.setSavePassword(false);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(false);
			
			// Plugin state is set only on API level 8 and above.
			if (Build.VERSION.SDK_INT >= 8) {
				webSettings.setPluginState(WebSettings.PluginState.ON);
			}
			
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setSavePassword(false);
			webSettings.setAllowFileAccess(false);
			webSettings.setDatabaseEnabled(true);
			// Web databases go in a private app directory obtained through getDir.
			webSettings.setDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
			webSettings.setDomStorageEnabled(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Stops loading and frees the WebView before the activity is torn down.
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

}
