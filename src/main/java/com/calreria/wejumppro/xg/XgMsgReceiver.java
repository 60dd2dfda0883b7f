/*
 * Handles XG push service callbacks. When a notification is shown, it reads isXrg and tab from the
 * JSON custom content, empties the resume-timeout preferences and posts a "PUSH" event with those
 * two values. A successful registration saves the device token on the application instance. The
 * unregister, tag, click and pass-through message callbacks only build a status text, log it under
 * "TPushReceiver" and pass it to logResult.
 */
package com.calreria.wejumppro.xg;

import android.content.Context;
import android.util.Log;

import com.calreria.wejumppro.config.CacheKeys;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.util.AppUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *<p>文件描述：接收信鸽平台推送的消息 进行处理</p>
 */
public class XgMsgReceiver extends XGPushBaseReceiver {
    // 结果记录，当前为空实现
    private void logResult(Context context, String content) {
    }
    
    
    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
        if (context == null || showedResult == null) {
            return;
        }
        String customize;
        String tab = "0";
        int isXrg = 0;
        customize = showedResult.getCustomContent();
        
        // If the content is empty or not a JSON object, the defaults isXrg 0 and tab "0" are
        // posted; optInt and optString also fall back to them when a key is missing.
        if (customize != null && customize.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customize);
                isXrg = obj.optInt("isXrg",0);
                tab = obj.optString("tab","0");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        // clear() drops every entry in that preferences file, not just one key, and commit()
        // writes the change synchronously before the event goes out.
        AppUtils.getPrefs(context,CacheKeys.resumeTimeoutNameKey).edit().clear().commit();
        Map<String,String> extras = new HashMap<String, String>();
        extras.put("isXrg",""+isXrg);
        extras.put("tab",tab);
        Event event = new Event();
        event.code = 100015;
        event.key = "PUSH";
        event.data = extras;
        // The event carries both values as strings, for example {"isXrg":"1","tab":"2"}.
        WeJumpProApp.instance.postEvent(event);
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 means success here and in the tag and register callbacks; any other
        // code is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("TPushReceiver", text);
        logResult(context, text);
    }

    // 设置tag
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        logResult(context, text);
    }

    // 删除tag
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        logResult(context, text);
    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
        if (context == null || clickedResult == null) {
            return;
        }
        String text = "";
        // Action types other than 0 and 2 leave text empty, so an empty line is logged.
        if (clickedResult.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + clickedResult;
        } else if (clickedResult.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + clickedResult;
        }
        // 获取自定义key-value
        String customContent = clickedResult.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both when "key" is absent and when it holds a JSON null, so
                // getString only runs when a value is present.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
        logResult(context, text);
    }

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        if (context == null || registerResult == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = registerResult + "注册成功";
            // 获取token
            String token = registerResult.getToken();
            // The token is written only on success, so a failed registration leaves any earlier
            // pushToken in place.
            WeJumpProApp.instance.pushToken = token; 
        } else {
            text = registerResult + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
        logResult(context, text);
    }

    // 消息透传回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
        logResult(context, text);
    }

}
