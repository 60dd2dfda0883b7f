package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's (Tencent Xinge) XGPushShowedResult: a notification shown.
 */
public class XGPushShowedResult extends XGPushMessage {

    XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
