/*
 * Public holder of one response's body, charset, timing and sizes.
 */
package com.calreria.libs.net.http;

/**
 * The body of a response and its figures, filled by {@link DefaultResponseParser}.
 */
public class ResponseInfo {

    public byte[] data;
    /** From the Content-Type header; null when it names none. */
    public String charset;
    /** When the body was read, in ms. */
    public long responseTime;
    /** Content-Length as sent, -1 when unknown. */
    public long rawSize = -1;
    /**
     * Length of data as read, so it reflects any unzipping done by the entity.
     */
    public long decompressedSize;
}
