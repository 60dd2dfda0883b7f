/*
 * Creates Apache HttpClient clients with fixed timeouts and socket settings, and builds POST
 * requests from a cleaned URL. buildPost cleans the URL with normalizeUrl, takes the host headers
 * from it through getHost, sets the entity and hands the options to applyOptions; nothing here
 * sends a request.
 */
package com.calreria.libs.util;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientUtil {
    private static final HttpConfig defaultConfig = new HttpConfig();

    public static DefaultHttpClient createClient(HttpConfig config) {
        if (config == null) {
            config = defaultConfig;
        }

        HttpParams httpParams = new BasicHttpParams();
        // Turns off the check for stale pooled connections, so no probe runs before each request.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

        // Connection setup and the wait for a pooled connection each time out after 30 seconds;
        // reads below block for at most 45 * 1000 = 45000 ms.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        ConnManagerParams.setTimeout(httpParams, 30000L);

        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSoTimeout(httpParams, 45 * 1000);

        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setUseExpectContinue(httpParams, false);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

        HttpProtocolParams.setUserAgent(httpParams, "HttpClient");

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        try {
            SocketFactory sf = PlainSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("http", sf, 80));

            sf = SSLSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
        }

        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        client.setRoutePlanner(new DefaultHttpRoutePlanner(client
                .getConnectionManager().getSchemeRegistry()));
        return client;
    }

    public static HttpPost buildPost(Context context, String url, HttpEntity entity, RequestOptions options) {
        url = normalizeUrl(url);
        String host = getHost(url);

        HttpPost post = new HttpPost(url);
        // Both headers carry the URL authority, which keeps any port or user info, for example
        // host:8080 for a URL that names port 8080.
        post.addHeader("Host", host);
        post.addHeader("x-online-host", host);

        post.addHeader("Accept-Encoding", "identity");
        // Only byte-array entities get this text/html Content-Type header.
        if (entity instanceof ByteArrayEntity) {
            post.addHeader("Content-Type", "text/html");
        }

        post.setEntity(entity);
        applyOptions(context, post, options);
        return post;
    }

    private static String normalizeUrl(String url) {
        // Strips every space, not just those at the ends, then cuts off a fragment: " a b#top"
        // becomes "ab". A '#' at index 0 stays because the cut needs i > 0, and a null url throws
        // from trim.
        url = url.trim().replace(" ", "");
        int i = url.indexOf('#');
        if (i > 0) {
            url = url.substring(0, i);
        }
        return url;
    }

    private static String getHost(String url) {
        try {
            URL ret = new URL(url);
            return ret.getAuthority();
        } catch (MalformedURLException e) {
            // A malformed URL escapes as the original checked MalformedURLException without being
            // declared; the throw keyword only satisfies the compiler, because sneakyThrow never
            // returns.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unused")
    private static void applyOptions(Context context, HttpRequest request, RequestOptions options) {
        boolean retryOnFailure = true;
        if (options != null) {
            retryOnFailure = options.retryOnFailure;
        }

        boolean useProxy = false;
        if (options != null) {
            useProxy = options.useProxy;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
