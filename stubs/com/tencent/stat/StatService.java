package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for the MTA (Tencent Mobile Analytics) SDK's StatService. Nothing is collected here.
 */
public class StatService {

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }
}
