package com.umeng.socialize.utils;

import android.util.Log;

/**
 * Stand-in for the Umeng social SDK's log helper under its shrunk name "b": c(tag, message) logs
 * a debug line.
 */
public class b {

    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}
