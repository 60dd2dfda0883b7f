package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the XG push SDK's (Tencent Xinge) XGPushBaseReceiver: turns the push broadcasts
 * described in {@link XGPushManager} into the callbacks. An opened notification is kept for
 * {@link XGPushManager#onActivityStarted} and starts the activity the push names, if any.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(XGPushManager.EXTRA_TYPE);
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            String title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
            String content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
            String custom = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
            if ("text".equals(type)) {
                onTextMessage(context, new XGPushTextMessage(title, content, custom));
            } else if ("showed".equals(type)) {
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
            } else if ("clicked".equals(type)) {
                long actionType = intent.getLongExtra(XGPushManager.EXTRA_ACTION_TYPE, 0L);
                XGPushClickedResult result = new XGPushClickedResult(title, content, custom, actionType);
                String activity = intent.getStringExtra(XGPushManager.EXTRA_ACTIVITY);
                // 0: opened (2: cleared, nothing to open)
                if (actionType == 0L) {
                    XGPushManager.setOpenedResult(result);
                    if (activity != null) {
                        context.startActivity(new Intent().setClassName(context, activity)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                onNotifactionClickedResult(context, result);
            }
        } else if (XGPushManager.ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra(XGPushManager.EXTRA_ERROR_CODE, 0);
            String tagName = intent.getStringExtra(XGPushManager.EXTRA_TAG_NAME);
            if ("register".equals(type)) {
                onRegisterResult(context, errorCode,
                        new XGPushRegisterResult(intent.getStringExtra(XGPushManager.EXTRA_TOKEN)));
            } else if ("unregister".equals(type)) {
                onUnregisterResult(context, errorCode);
            } else if ("set_tag".equals(type)) {
                onSetTagResult(context, errorCode, tagName);
            } else if ("delete_tag".equals(type)) {
                onDeleteTagResult(context, errorCode, tagName);
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult);
}
