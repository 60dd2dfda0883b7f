/*
 * Wraps a ProtocolRequest as an HTTP request: its encoded body becomes the entity, its seqNo the
 * id and its timeout the HTTP timeout, all at construction.
 */
package com.calreria.wejumppro.protocol;

import com.calreria.libs.net.http.request.HttpRequest;

import org.apache.http.entity.ByteArrayEntity;

public class ProtocolHttpRequest extends HttpRequest
{
    public ProtocolRequest request;

    public ProtocolHttpRequest(ProtocolRequest request)
    {
        this.request = request;
        setEntity(new ByteArrayEntity(request.encodeBody()));
        setId(request.getSeqNo());
        setTimeout((long)request.getTimeoutMs());
    }


}
