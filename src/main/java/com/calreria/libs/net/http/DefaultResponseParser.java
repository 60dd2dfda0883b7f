/*
 * Response parser that fills the result's ResponseInfo from an HttpResponse. It reads the whole
 * body into memory and returns true; an IOException instead becomes an ExceptionResult in the
 * result's state and parse returns false. getResponseHolder makes the HttpResult that parse is
 * later handed.
 */
package com.calreria.libs.net.http;

import com.calreria.libs.net.http.request.RequestConfig;
import com.calreria.libs.utils.thread.TaskContext;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the whole body and its charset into the result's {@link ResponseInfo}.
 */
public class DefaultResponseParser implements HttpResponseParser {

    @Override
    public boolean parse(HttpResponse response, HttpResult result, RequestConfig config, TaskContext ctx) {
        HttpEntity entity = response.getEntity();
        ResponseInfo info = result.getInfo();
        try {
            // A response with no entity gets an empty body and no charset, so data is never null
            // on success.
            info.data = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            // The charset comes from the entity's Content-Type; it is null when none is named.
            info.charset = entity == null ? null : EntityUtils.getContentCharSet(entity);
        } catch(IOException e) {
            result.getState().setResult(new ExceptionResult(e));
            return false;
        }
        // Only a present Content-Length sets rawSize; without it the field keeps -1.
        if(response.getFirstHeader("Content-Length") != null) {
            info.rawSize = Long.parseLong(response.getFirstHeader("Content-Length").getValue().trim());
        }
        // Bytes actually read, which can differ from Content-Length when the entity changes the
        // body.
        info.decompressedSize = info.data.length;
        // Stamped after the body is fully read, so it includes the read time.
        info.responseTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public HttpResult getResponseHolder(String url) {
        // A fresh holder for each URL; parse later fills its ResponseInfo.
        return new HttpResult(url);
    }
}
