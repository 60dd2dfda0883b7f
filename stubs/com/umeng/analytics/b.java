package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK's agent class under its shrunk name "b": the app starts it
 * with c(Context) and sets a switch with a(boolean). Nothing is collected here.
 */
public class b {

    public static void c(Context context) {
    }

    public static void a(boolean enabled) {
    }
}
