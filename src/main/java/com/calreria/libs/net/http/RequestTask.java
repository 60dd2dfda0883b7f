/*
 * Runs one HTTP request on a worker thread, with retries. execute takes a result holder from the
 * config's parser, then loops: it checks cancellation and connectivity, asks the retry strategy
 * for options for this attempt, builds and sends the request, and turns the status code or
 * exception into a result on the holder. The loop ends on success, on a 404, or when the strategy
 * declines another attempt; the client then goes back to the manager and onRequestFinished is
 * called. The attempt counter and the HttpContext persist across attempts, so the strategy can see
 * earlier tries.
 */
package com.calreria.libs.net.http;

import android.content.Context;

import com.calreria.libs.util.NetworkUtil;
import com.calreria.libs.util.RequestOptions;
import com.calreria.libs.net.http.request.RequestConfig;
import com.calreria.libs.net.http.retry.RequestSpec;
import com.calreria.libs.net.http.retry.RetryStrategy;
import com.calreria.libs.utils.thread.TaskCallable;
import com.calreria.libs.utils.thread.TaskContext;
import com.calreria.libs.utils.thread.ThreadPool;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

class RequestTask implements TaskCallable {
    private final Context appContext;
    private final DefaultHttpClient client;
    final RequestConfig config;
    /**
     * One context serves the whole task, so attributes set during one attempt stay visible to
     * later attempts and to the retry strategy.
     */
    private HttpContext httpContext;

    final AbstractHttpManager manager;

    private final ThreadPool.Priority priority;
    private final String url;
    /**
     * Zero-based count of attempts made; it is passed to the retry strategy and incremented after
     * every attempt.
     */
    private int attempt;
    /**
     * Mutable options handed to createRequest; each attempt may overwrite them from a RequestSpec.
     */
    private final RequestOptions options;

    @Override
    public Object call(TaskContext taskContext) {
        return execute(taskContext);
    }

    public RequestTask(AbstractHttpManager abstractHttpManager, Context context, RequestConfig requestConfig, String url, ThreadPool.Priority priority) {
        this.manager = abstractHttpManager;
        // Each task gets its own client from the manager, configured below and handed back through
        // releaseClient after the loop ends.
        this.client = abstractHttpManager.createClient();
        this.config = requestConfig;
        this.httpContext = new BasicHttpContext();
        this.url = url;
        this.appContext = context;
        this.options = new RequestOptions();
        // A null priority falls back to NORMAL.
        this.priority = priority == null ? ThreadPool.Priority.NORMAL : priority;
        abstractHttpManager.configureClient(this.client);
    }

    public ThreadPool.Priority getPriority() {
        return this.priority;
    }

    public HttpResult execute(TaskContext taskContext) {
        HttpResponseParser parser = this.config.getParser();
        HttpResult responseHolder = parser.getResponseHolder(this.url);
        // A task cancelled before it starts returns the empty holder at once.
        if (!taskContext.isCancelled()) {
            taskContext.setState(2);
            HttpUriRequest request = null;
            RequestSpec requestSpec = null;
            boolean retry = false;
            do {
                try {
                    // Cancellation is checked again before every attempt, including retries.
                    if (taskContext.isCancelled()) {
                        return responseHolder;
                    }
                    // With no connection, the holder gets the shared offline result and the task
                    // returns at once, without retrying.
                    if (!NetworkUtil.isNetworkConnected(this.appContext)) {
                        responseHolder.getState().setResult(AbstractHttpManager.offlineError);
                        return responseHolder;
                    }
                    RetryStrategy retryStrategy = this.config.getRetryStrategy();
                    if (retryStrategy != null) {
                        // Options are requested by attempt number: 0 is the first try and 1 the
                        // first retry.
                        requestSpec = retryStrategy.getRequestSpec(this.attempt, this.httpContext);
                    }
                    if (requestSpec != null) {
                        this.options.retryOnFailure = requestSpec.retryOnFailure;
                        this.options.useProxy = requestSpec.useProxy;
                    }
                    // The request is built anew on each attempt, so updated options take effect.
                    request = this.config.createRequest(this.appContext, this.options);
                    HttpResponse rawResponse = this.client.execute(request, this.httpContext);
                    if (rawResponse != null) {
                        int code = rawResponse.getStatusLine().getStatusCode();
                        responseHolder.getState().code = code;
                        // Only 200 and 206 go to the parser; any other status becomes a
                        // StatusCodeResult, so a 500, for example, is stored and may be retried.
                        if (200 != code && 206 != code) {
                            responseHolder.getState().setResult(new StatusCodeResult(code));
                            // A 404 ends the loop at once, without asking the retry strategy.
                            if (404 == code) {
                                break;
                            }
                        } else if (parser.parse(rawResponse, responseHolder, this.config, taskContext)) {
                            responseHolder.getState().markDone();
                            break;
                        }
                    } else {
                        // A null response is recorded with the status code -10900.
                        responseHolder.getState().setResult(new StatusCodeResult(-10900));
                    }
                } catch (Throwable th) {
                    // Any Throwable, errors included, is stored as an ExceptionResult so the retry
                    // strategy and listeners can see it.
                    responseHolder.getState().setResult(new ExceptionResult(th));
                }
                // The strategy is asked only when the request is not done; without a strategy,
                // retry stays false and the loop ends after one attempt.
                if (!responseHolder.getState().isDone()) {
                    RetryStrategy retryStrategy = this.config.getRetryStrategy();
                    retry = retryStrategy != null ? retryStrategy.shouldRetry(responseHolder.getState(), this.attempt, this.httpContext) : false;
                }
                this.attempt++;
                // Aborting frees any connection this attempt still holds before the next attempt
                // or before the client goes back to the manager.
                if (request != null) {
                    request.abort();
                    request = null;
                }
            } while (retry);
            // Reached only after the loop, so it runs whether the request succeeded or failed.
            this.manager.releaseClient(this.client);
            // Receives the last RequestSpec, which stays null when no strategy is set.
            this.manager.onRequestFinished(this.appContext, taskContext, requestSpec, this.config, responseHolder);
            return responseHolder;
        }
        return responseHolder;
    }
}
