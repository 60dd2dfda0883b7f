/*
 * Callbacks a request reports to, each given the request's config. Success and failure also
 * receive the HttpResult.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.net.http.request.RequestConfig;

public interface RequestListener {

    public void onStart(RequestConfig request);

    public void onExecute(RequestConfig request);

    public void onComplete(RequestConfig request);

    public void onTimeout(RequestConfig request);

    public void onSuccess(RequestConfig request, HttpResult result);

    public void onFailure(RequestConfig request, HttpResult result);
}
