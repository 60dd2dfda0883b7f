/*
 * Implementations receive both the result holder and the raw HttpResponse to decide.
 */
package com.calreria.libs.net.http;

import org.apache.http.HttpResponse;

/**
 * Decides from a request's result and its response whether the request
 * should be retried.
 */
public interface RetryPolicy {

	public boolean shouldRetry(HttpResult result, HttpResponse response);
}
