package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's (Tencent Xinge) XGPushTextMessage: a message passed to the app
 * without a notification.
 */
public class XGPushTextMessage extends XGPushMessage {

    XGPushTextMessage(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
