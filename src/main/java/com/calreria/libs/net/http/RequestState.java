/*
 * Tracks a request's state code, its latest ResultBase and its HTTP status code. RequestTask
 * stores a result after each failed attempt and calls markDone on success; getResult and
 * getThrowable return the stored result only while the state is pending.
 */
package com.calreria.libs.net.http;

/**
 * Representation of the state of a request instance, including the final state
 * result, the saved result or exception, etc.<br/>
 * The final state of request could be: FINISHED(1), PENDING(2), CANCELLED(3),
 * initialized with PENDING(2).<br/><br/>
 */
public final class RequestState {

    private int state = 2/* pending */;

    private ResultBase result;
    /**
     * Last HTTP status code seen, written directly by RequestTask; it stays 0 if no response
     * arrived.
     */
    public int code;

    final void markDone() {
        state = 1/* finished */;
    }

    public boolean isDone() {
        return state == 1/* finished */;
    }

    public final void setResult(ResultBase result) {
        // Storing a result always puts the state back to pending, even after markDone.
        state = 2/* pending */;
        this.result = result;
    }

    public boolean isPending() {
        return state == 2/* pending */;
    }

    public ResultBase getResult() {
        // Once markDone has run, this returns null, so a finished request exposes no ResultBase
        // here.
        return isPending() ? result : null;
    }

    public Throwable getThrowable() {
        Throwable throwable = null;
        ResultBase api = getResult();

        // Only code 4, which ExceptionResult sets, carries a Throwable payload.
        if(api != null && api.code == 4/* exception */) {
            throwable = (Throwable)api.payload;
        }
        return throwable;
    }

    final boolean isCancelled() {
        return state == 3/* cancelled */;
    }
}
