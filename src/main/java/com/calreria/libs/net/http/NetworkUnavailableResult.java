/*
 * Result with code 6 that carries a fixed user-facing message about the network being unavailable.
 */
package com.calreria.libs.net.http;

public class NetworkUnavailableResult extends ResultBase {

    public NetworkUnavailableResult() {
        super(6/* network unavailable */, "网络不可用！\n请正确设置网络环境，稍后再试 :- )");
    }
}
