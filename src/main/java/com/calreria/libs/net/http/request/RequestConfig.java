/*
 * Holds what a request queue needs to know about one request: URL, id, timeout, listener,
 * free-form extras and a cancel flag. Subclasses build the actual HttpUriRequest through
 * createRequest. The listener and the cancel flag are volatile and the extras are a concurrent
 * map, so another thread may cancel the request or attach data while it runs. Parser, priority and
 * retry behaviour are fixed defaults that subclasses may override.
 */
package com.calreria.libs.net.http.request;

import android.content.Context;

import com.calreria.libs.net.http.DefaultResponseParser;
import com.calreria.libs.net.http.HttpResponseParser;
import com.calreria.libs.net.http.RequestListener;
import com.calreria.libs.net.http.retry.RetryStrategy;
import com.calreria.libs.util.RequestOptions;
import com.calreria.libs.utils.thread.ThreadPool;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * One request as the manager queues it.
 */
public abstract class RequestConfig {

    /**
     * Static, so every request that does not override getParser returns this same instance.
     */
    private static final HttpResponseParser parser = new DefaultResponseParser();

    private final ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<String, Object>();
    private volatile RequestListener listener;
    /**
     * Only ever set to true; nothing in this class clears it.
     */
    private volatile boolean cancelled;
    private int id;
    private String url;
    private long timeout = 30000L;

    public abstract HttpUriRequest createRequest(Context context, RequestOptions options);

    /**
     * Unique per request: all calls may share one URL.
     */
    public String getTag() {
        // Example: url "/a" with id 7 gives "/a#7". A request whose setId was never called uses id
        // 0, and a null url gives "null#7".
        return url + "#" + id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public ThreadPool.Priority getPriority() {
        return ThreadPool.Priority.NORMAL;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public RequestListener getListener() {
        return listener;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Called when the request leaves its task; it keeps nothing of the task.
     */
    public void detach() {
    }

    public HttpResponseParser getParser() {
        return parser;
    }

    /**
     * @return null: one try
     */
    public RetryStrategy getRetryStrategy() {
        return null;
    }
}
