/*
 * Response interceptor that swaps a gzip-encoded entity for a GzipHttpEntity, so later readers get
 * the wrapped body.
 */
package com.calreria.libs.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips gzip-encoded response bodies.
 */
class ResponseHeaderInterceptor implements HttpResponseInterceptor {

    ResponseHeaderInterceptor(AbstractHttpManager manager) {
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // No entity means no encoding header, so nothing is wrapped.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        // Matches only the exact value gzip in any case; a list such as "gzip, deflate" is left as
        // it is.
        if(encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            response.setEntity(new GzipHttpEntity(entity));
        }
    }
}
