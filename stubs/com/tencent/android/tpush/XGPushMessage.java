package com.tencent.android.tpush;

/**
 * Part of the XG push SDK stand-in (Tencent Xinge): what every push broadcast carries, shared by
 * the result classes.
 */
abstract class XGPushMessage {
    private final String title;
    private final String content;
    private final String customContent;

    XGPushMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    /**
     * There is no getContent() here, unlike the SDK's message classes; content shows only in
     * toString.
     */
    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [title=" + title + ", content=" + content + ", customContent="
                + customContent + "]";
    }
}
