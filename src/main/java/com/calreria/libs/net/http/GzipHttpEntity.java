/*
 * Wraps an HTTP entity whose body is gzip-compressed, so readers receive the inflated stream.
 */
package com.calreria.libs.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper {
    public GzipHttpEntity(HttpEntity httpEntity) {
        super(httpEntity);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a new stream; GZIPInputStream reads the gzip header here, so a body that
        // is not gzip throws IOException at once.
        return new GZIPInputStream(this.wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // -1 means the length is unknown, since the inflated size differs from the wrapped
        // entity's size.
        return -1L;
    }
}
