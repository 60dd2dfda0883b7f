/*
 * Static front over android.util.Log. Debug and verbose output depend on one process-wide switch,
 * while info and error always go out. Feedback text is tested with isCommand before it is given to
 * handleCommand, which flips the switch.
 */
package com.calreria.wejumppro.util;

import android.util.Log;

/**
 * Log wrapper; debug output is on while {@link #enabled}. The feedback screen takes the typed
 * commands "log@on" and "log@off".
 */
public class Logger {

    private static final String COMMAND_PREFIX = "log@";
    private static final String TAG = "wejumppro";

    /**
     * Volatile, so a change made by handleCommand on one thread is seen by logging calls on other
     * threads.
     */
    static volatile boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void log(Object obj) {
        log(TAG, String.valueOf(obj));
    }

    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static boolean isCommand(String text) {
        return text != null && text.startsWith(COMMAND_PREFIX);
    }

    public static void handleCommand(String text) {
        // Any suffix other than on or off, such as "log@x", leaves the switch unchanged.
        String cmd = text.substring(COMMAND_PREFIX.length());
        if ("on".equals(cmd)) {
            enabled = true;
        } else if ("off".equals(cmd)) {
            enabled = false;
        }
    }
}
