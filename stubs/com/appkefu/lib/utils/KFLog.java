package com.appkefu.lib.utils;

import android.util.Log;

/**
 * Stand-in for the appkefu support-chat SDK's log helper: d(message) logs a debug line.
 */
public class KFLog {

    public static void d(String message) {
        Log.d("KFLog", message);
    }
}
