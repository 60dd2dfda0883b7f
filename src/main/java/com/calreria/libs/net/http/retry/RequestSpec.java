package com.calreria.libs.net.http.retry;

/**
 * Options of one attempt: first is retry on failure, second is use a proxy.
 */
public class RequestSpec {

    public boolean first = true;
    public boolean second;
}
