/*
 * Result carrying a plain message string, tagged with code 5.
 */
package com.calreria.libs.net.http;

public class MessageResult extends ResultBase {

    public MessageResult(String msg) {
        super(5/* message */, msg);
    }
}
