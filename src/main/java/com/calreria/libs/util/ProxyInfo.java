/*
 * Immutable host and port pair, both fixed at construction.
 */
package com.calreria.libs.util;

public class ProxyInfo {

    public final String host;
    public final int port;

    public ProxyInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
