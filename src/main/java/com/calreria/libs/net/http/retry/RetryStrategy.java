/*
 * Implementations supply the options of each numbered attempt and decide from the RequestState
 * whether another attempt follows; both calls get the HttpContext.
 */
package com.calreria.libs.net.http.retry;

import com.calreria.libs.net.http.RequestState;

import org.apache.http.protocol.HttpContext;

/**
 * Decides the options of each attempt of a request and whether to try again.
 */
public interface RetryStrategy {

    public RequestSpec getRequestSpec(int attempt, HttpContext context);

    public boolean shouldRetry(RequestState state, int attempt, HttpContext context);
}
