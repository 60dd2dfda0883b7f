package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's (Tencent Xinge) XGPushClickedResult: a notification the user
 * opened (action type 0) or cleared (2).
 */
public class XGPushClickedResult extends XGPushMessage {
    private final long actionType;

    XGPushClickedResult(String title, String content, String customContent, long actionType) {
        super(title, content, customContent);
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return super.toString() + " actionType=" + actionType;
    }
}
