/*
 * Decides whether Apache HttpClient may reuse a connection. It reads the request stored in the
 * execution context and refuses keep-alive when that request's Connection header holds a "close"
 * token; otherwise it defers to the default rule based on the response. This works only when the
 * client has stored the request in the HttpContext.
 */
package com.calreria.libs.net.http;

import org.apache.http.HeaderIterator;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.TokenIterator;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * A ConnectionReuseStrategy wrapper which does not keep the connection
 * alive when the request carries a "Connection: Close" header.
 */
public class CloseAwareReuseStrategy extends DefaultConnectionReuseStrategy {

    @Override
    public boolean keepAlive(HttpResponse response, HttpContext context) {
        if(null != context) {
            // ExecutionContext.HTTP_REQUEST is the attribute the client sets for each execution; a
            // null context or request falls through to the default rule.
            HttpRequest request = (HttpRequest)context.getAttribute(ExecutionContext.HTTP_REQUEST);
            if(null != request) {
                HeaderIterator iter = request.headerIterator(HTTP.CONN_DIRECTIVE);
                if(iter.hasNext()) {
                    try {
                        // The token iterator splits values at commas, so "Connection: keep-alive,
                        // close" still matches; a malformed header makes parsing throw, the
                        // exception is swallowed, and the default rule decides.
                        TokenIterator ti = createTokenIterator(iter);
                        while(ti.hasNext()) {
                            String token = ti.nextToken();
                            // The comparison ignores case, so "Close" and "CLOSE" both match.
                            if(HTTP.CONN_CLOSE.equalsIgnoreCase(token)) {
                                return false;
                            }
                        }
                    } catch(ParseException e) {
                    }
                }
            }
        }

        return super.keepAlive(response, context);
    }
}
