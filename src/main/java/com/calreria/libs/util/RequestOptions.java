/*
 * Plain mutable flags; by default retry is on and proxy use off.
 */
package com.calreria.libs.util;

public final class RequestOptions {
    public boolean retryOnFailure = true;
    public boolean useProxy = false;
}
