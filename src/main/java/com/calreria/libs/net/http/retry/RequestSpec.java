/*
 * Per-attempt options a RetryStrategy returns; by default retrying is allowed and no proxy is
 * used.
 */
package com.calreria.libs.net.http.retry;

/**
 * Options of one attempt: whether to retry on failure and whether to use a proxy.
 */
public class RequestSpec {

    public boolean retryOnFailure = true;
    public boolean useProxy;
}
