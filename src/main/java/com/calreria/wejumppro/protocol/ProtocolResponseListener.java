/*
 * Bridges the HTTP library's RequestListener callbacks to ProtocolRequest, casting each
 * RequestConfig back to ProtocolHttpRequest to reach its request. Start and execute only record
 * timing marks. Every final callback first passes the request to RequestManager.finished through
 * finish, then hands the outcome to the request, so the manager always hears of the end before the
 * request's own handler runs.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.HttpResult;
import com.calreria.libs.net.http.RequestListener;
import com.calreria.libs.net.http.ResponseInfo;
import com.calreria.libs.net.http.request.RequestConfig;

/**
 * Hands what the HTTP engine reports about a ProtocolHttpRequest to its ProtocolRequest. Runs on
 * the engine's threads.
 */
class ProtocolResponseListener implements RequestListener {

    final RequestManager manager;

    ProtocolResponseListener(RequestManager manager) {
        this.manager = manager;
    }

    private ProtocolRequest requestOf(RequestConfig config) {
        // Every config given to this listener must be a ProtocolHttpRequest; any other type throws
        // ClassCastException here.
        return ((ProtocolHttpRequest) config).request;
    }

    private ProtocolRequest finish(RequestConfig config) {
        ProtocolRequest request = requestOf(config);
        manager.finished(request);
        return request;
    }

    @Override
    public void onStart(RequestConfig config) {
        requestOf(config).markQueueStart();
    }

    @Override
    public void onExecute(RequestConfig config) {
        requestOf(config).markNetworkStart();
    }

    /**
     * The task was cancelled.
     */
    @Override
    public void onComplete(RequestConfig config) {
        finish(config).onRequestCanceled();
    }

    @Override
    public void onTimeout(RequestConfig config) {
        finish(config).onRequestTimeout();
    }

    @Override
    public void onSuccess(RequestConfig config, HttpResult result) {
        ResponseInfo info = result.getInfo();
        // Passes on only the response time, charset and raw data taken from the result's info.
        finish(config).onResponse(info.responseTime, info.charset, info.data);
    }

    @Override
    public void onFailure(RequestConfig config, HttpResult result) {
        // A null result reaches onRequestFailed as null, not as an exception.
        finish(config).onRequestFailed(result != null ? result.getState().getResult() : null);
    }
}
