/*
 * Builds the HTTP POST for a queued request. The entity given to setEntity is sent to the URL
 * inherited from RequestConfig, with the caller's options, through HttpClientUtil.buildPost.
 */
package com.calreria.libs.net.http.request;

import android.content.Context;

import com.calreria.libs.util.HttpClientUtil;
import com.calreria.libs.util.RequestOptions;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A POST of one entity to the request's URL.
 */
public class HttpRequest extends RequestConfig {

    private HttpEntity entity;

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    @Override
    public HttpUriRequest createRequest(Context context, RequestOptions options) {
        return HttpClientUtil.buildPost(context, getUrl(), entity, options);
    }
}
