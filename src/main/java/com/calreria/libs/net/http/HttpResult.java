/*
 * Holds the outcome of one request for a URL: its RequestState, response info and error info, all
 * created with the result and never replaced.
 */
package com.calreria.libs.net.http;

public class HttpResult {

    private final String url;
    private final RequestState state;

    private final ResponseInfo info;
    private final ErrorInfo error;

    /**
     * The constructor is protected, so instances come from subclasses or from code in this
     * package.
     */
    protected HttpResult(String url) {
        this.state = new RequestState();
        this.info = new ResponseInfo();
        this.error = new ErrorInfo();
        this.url = url;
    }

    public RequestState getState() {
        return state;
    }

    public ErrorInfo getError() {
        return error;
    }

    public ResponseInfo getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }
}
