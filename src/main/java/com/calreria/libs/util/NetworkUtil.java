/*
 * Reports whether the device has a connected active network by asking the connectivity service,
 * and keeps a static table of per-APN proxy hosts that is filled once when the class loads.
 */
package com.calreria.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.HashMap;

public class NetworkUtil {
    private static final Uri preferredApnUri = Uri
            .parse("content://telephony/carriers/preferapn");
    /**
     * Keyed by lowercase APN name, each entry holds a proxy host and port 80.
     */
    private static final HashMap<String, ProxyInfo> apnProxies = new HashMap<String, ProxyInfo>();

    static {
        apnProxies.put("cmwap", new ProxyInfo("10.0.0.172", 80));
        apnProxies.put("3gwap", new ProxyInfo("10.0.0.172", 80));
        apnProxies.put("uniwap", new ProxyInfo("10.0.0.172", 80));
        apnProxies.put("ctwap", new ProxyInfo("10.0.0.200", 80));
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Any Throwable, such as one from a null context, becomes null, which isNetworkConnected
        // reports as false.
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            return connManager.getActiveNetworkInfo();
        } catch (Throwable e) {
        }
        return null;
    }

}
