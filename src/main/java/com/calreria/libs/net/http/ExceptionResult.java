/*
 * Wraps a Throwable as a result with code 4, which RequestState.getThrowable reads back from the
 * payload.
 */
package com.calreria.libs.net.http;

public class ExceptionResult extends ResultBase {

    public ExceptionResult(Throwable throwable) {
        super(4/* exception */, throwable);
    }
}
