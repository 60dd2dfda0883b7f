/*
 * Request engine on top of AbstractHttpManager. execute attaches the listener and enqueues the
 * request, returning a handle. cancel stops the request in three places: the request itself, a
 * running task found by its tag, and the requests held for that tag. The subclass supplies a pool
 * built with 4, a client from HttpClientUtil, and release by shutting down the client's connection
 * manager.
 */
package com.calreria.libs.net.http;

import android.content.Context;

import com.calreria.libs.net.http.request.HttpRequest;
import com.calreria.libs.net.http.request.RequestConfig;
import com.calreria.libs.util.HttpClientUtil;
import com.calreria.libs.utils.thread.ThreadPool;
import com.calreria.libs.utils.thread.ThreadTask;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends {@link HttpRequest}s on a thread pool, one new client per request.
 */
public class HttpEngine extends AbstractHttpManager {

    public HttpEngine(Context context) {
        super(context);
    }

    public RequestHandle execute(HttpRequest request, RequestListener listener) {
        // Set before enqueue so the listener is in place when the task first reports.
        request.setListener(listener);
        return enqueue(request);
    }

    /**
     * Cancels a request given to {@link #execute}: its listener hears nothing more.
     */
    public void cancel(RequestConfig request) {
        // The request is marked cancelled first, then its running task and any other requests
        // under the same tag.
        request.cancel();
        // runningTasks is keyed by tag; a request not yet running has no entry and gives null.
        ThreadTask task = (ThreadTask)runningTasks.get(request.getTag());
        if(task != null) {
            task.cancel();
        }
        takeRequests(request.getTag(), true, null);
    }

    @Override
    protected ThreadPool createThreadPool() {
        return new ThreadPool(4);
    }

    @Override
    protected DefaultHttpClient createClient() {
        return HttpClientUtil.createClient(null);
    }

    @Override
    protected void releaseClient(DefaultHttpClient client) {
        // Shutting down the connection manager closes its connections, so the client is not used
        // again afterwards.
        client.getConnectionManager().shutdown();
    }
}
