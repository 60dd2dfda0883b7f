/*
 * Both hooks run after the default WebViewClient handling and fire on every page load in the
 * WebView, not only the first one.
 */
package com.calreria.wejumppro;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells its BaseWebActivity when a page starts (loadData) and when it has finished
 * (initListeners).
 */
class BaseWebViewClient extends WebViewClient {
    final BaseWebActivity activity;

    BaseWebViewClient(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs on the UI thread, as WebViewClient callbacks do.
        activity.loadData();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.initListeners();
    }
}
