/*
 * Request interceptor whose process returns without touching the request or context, and whose
 * constructor keeps nothing.
 */
package com.calreria.libs.net.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Leaves the headers HttpClientUtil.buildPost sets as they are.
 */
class RequestHeaderInterceptor implements HttpRequestInterceptor {

    RequestHeaderInterceptor(AbstractHttpManager manager) {
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
    }
}
