package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA (Tencent Mobile Analytics) SDK's StatConfig. No crash reports are sent
 * from here.
 */
public class StatConfig {

    public static void initNativeCrashReport(Context context, String dumpPath) {
    }
}
