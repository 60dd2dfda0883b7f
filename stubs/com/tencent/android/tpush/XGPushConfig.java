package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK's (Tencent Xinge) XGPushConfig: the SDK's debug switch. Pushes here
 * arrive as broadcasts (see {@link XGPushManager}), so there is no SDK log to switch.
 */
public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }
}
