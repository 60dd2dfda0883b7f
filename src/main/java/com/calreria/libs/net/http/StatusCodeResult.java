/*
 * Result with code 3 whose payload is the HTTP status code boxed as an Integer, or -10900 when
 * RequestTask received no response.
 */
package com.calreria.libs.net.http;

public class StatusCodeResult extends ResultBase {

    public StatusCodeResult(int statusCode) {
        super(3/* status code */, statusCode);
    }
}
