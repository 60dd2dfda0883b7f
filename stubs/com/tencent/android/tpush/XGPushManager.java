package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the XG push SDK's (Tencent Xinge) XGPushManager. There is no push server here: a
 * push is delivered by sending the app a broadcast, which {@link XGPushBaseReceiver} turns into its
 * callbacks.
 * <ul>
 * <li>{@link #ACTION_PUSH_MESSAGE} with {@link #EXTRA_TYPE} "text", "showed" or "clicked", and
 * {@link #EXTRA_TITLE}, {@link #EXTRA_CONTENT}, {@link #EXTRA_CUSTOM_CONTENT} (the JSON the app
 * reads). A click also takes {@link #EXTRA_ACTION_TYPE} (long: 0 opened, 2 cleared; default 0) and
 * {@link #EXTRA_ACTIVITY} (class name of the activity an opened notification starts, optional).</li>
 * <li>{@link #ACTION_FEEDBACK} with {@link #EXTRA_TYPE} "register", "unregister", "set_tag" or
 * "delete_tag", {@link #EXTRA_ERROR_CODE} (int, 0 = success), {@link #EXTRA_TOKEN},
 * {@link #EXTRA_TAG_NAME}. registerPush and unregisterPush send these themselves.</li>
 * </ul>
 */
public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TAG_NAME = "tag_name";

    private static XGPushClickedResult openedResult;

    /**
     * Binds the device to the account: the register result carries a token made from the package
     * and the account, the same for the same account.
     */
    public static void registerPush(Context context, String account) {
        // Registration never fails here, because feedback always puts error code 0. The real SDK
        // gets its device token from the XG server and reports a failed registration with a
        // non-zero code.
        byte[] seed = (context.getPackageName() + "/" + account).getBytes(StandardCharsets.UTF_8);
        Intent intent = feedback(context, "register");
        intent.putExtra(EXTRA_TOKEN, UUID.nameUUIDFromBytes(seed).toString().replace("-", ""));
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        context.sendBroadcast(feedback(context, "unregister"));
    }

    private static Intent feedback(Context context, String type) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ERROR_CODE, 0);
        return intent;
    }

    /**
     * The notification the user opened last, once: null when none was opened since the last call.
     */
    public static synchronized XGPushClickedResult onActivityStarted(Activity activity) {
        XGPushClickedResult result = openedResult;
        openedResult = null;
        return result;
    }

    static synchronized void setOpenedResult(XGPushClickedResult result) {
        openedResult = result;
    }
}
