/*
 * Request outcome made of a kind code and a payload whose type depends on that code.
 */
package com.calreria.libs.net.http;

public abstract class ResultBase {

    public Object payload;
    public int code;

    public ResultBase(int code, Object payload) {
        super();
        this.code = code;
        this.payload = payload;
    }
}
