/*
 * Keeps the shared state of one screen: its handler, a single toast and a progress dialog built on
 * first use. postSucceeded, postFailed and post wrap protocol outcomes as handler messages, and
 * handleMessage unwraps them into ResponseCallback calls on the handler's thread. After destroy
 * the handler reference is null, so send drops every later outcome.
 */
package com.calreria.wejumppro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.Subscriber;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.protocol.RequestManager;
import com.calreria.wejumppro.protocol.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * What BaseActivity and BaseFragmentActivity share: event subscriptions, requests, toast,
 * progress dialog and the 8881-8884 / 9999 messages.
 */
class BaseDelegate {

    private final Activity activity;
    /**
     * Not final: destroy sets it to null, and that is what stops later sends.
     */
    private Handler handler;
    private Toast toast;
    private ProgressDialog progressDialog;
    private boolean progressCancelable = true;
    /**
     * Read only when showProgress first builds the dialog, so it has to be set before the first
     * call to take effect.
     */
    DialogInterface.OnDismissListener dismissListener;
    /**
     * Id from the most recent sendRequest; -1 before any.
     */
    int lastRequestId = -1;

    BaseDelegate(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * back2main (100020), posted when a push notification is opened, reaches every screen.
     */
    static List baseEvents(String tag) {
        // A new list on each call, so a screen that appends its own events does not touch another
        // screen's list.
        List list = new ArrayList();
        Event back = new Event();
        back.key = "back2main";
        back.code = 100020;
        back.tag = tag;
        list.add(back);
        return list;
    }

    void subscribe(Subscriber subscriber, List events) {
        if (events != null) {
            for (Object e : events) {
                // Every element must be an Event; anything else throws ClassCastException here.
                WeJumpProApp.instance.subscribe(subscriber, (Event) e);
            }
        }
    }

    void destroy(List events) {
        if (events != null) {
            for (Object e : events) {
                WeJumpProApp.instance.unsubscribe((Event) e);
            }
        }
        if (handler != null) {
            // A null token removes every pending message and runnable, including delayed success
            // messages and 9999 calls.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        dismissProgress();
    }

    int sendRequest(ProtocolRequest request) {
        lastRequestId = RequestManager.getInstance().sendRequest(request);
        return lastRequestId;
    }

    void showToast(String message) {
        // Cancels the previous toast so quick successive messages replace each other instead of
        // queuing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
            progressDialog.setCanceledOnTouchOutside(false);
            // Cancelable is copied now; later changes go through setProgressCancelable, which also
            // updates the live dialog.
            progressDialog.setCancelable(progressCancelable);
            progressDialog.setOnDismissListener(dismissListener);
        }
        progressDialog.setMessage(message);
        // Calling again while the dialog is shown only updates its message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    void setProgressCancelable(boolean cancelable) {
        progressCancelable = cancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    /**
     * A null response is reported as a failure. Success is posted 100 ms later, the other
     * outcomes at once.
     */
    void postSucceeded(BaseResponse response) {
        if (response != null) {
            // Delivered 100 ms late, so a failure posted right after it would arrive first.
            send(8881, response, 100);
        } else {
            post(8882, "请求失败！");
        }
    }

    void postFailed(ResultBase result) {
        // Only a ResponseStatus payload is passed through with its own code and seqNo; any other
        // or missing payload becomes the fixed failure message.
        if (result != null && result.payload instanceof ResponseStatus) {
            send(8882, result.payload, 0);
        } else {
            post(8882, "请求失败！");
        }
    }

    void post(int what, String message) {
        // Only message is set, so code and seqNo keep whatever ResponseStatus starts them with;
        // every failure code then reaches handleMessage in the same shape.
        ResponseStatus rs = new ResponseStatus();
        rs.message = message;
        send(what, rs, 0);
    }

    private void send(int what, Object obj, long delay) {
        // Copied to a local so the null check and the send use the same reference even if destroy
        // runs in between.
        Handler h = handler;
        if (h != null) {
            h.sendMessageDelayed(h.obtainMessage(what, obj), delay);
        }
    }

    boolean handleMessage(ResponseCallback callback, Message msg) {
        switch (msg.what) {
            case 8881:
                callback.onSuccess((BaseResponse) msg.obj);
                break;
            case 8882:
            case 8883:
            case 8884: {
                // Failure, cancel and timeout all carry a ResponseStatus, so they share one
                // onError path.
                ResponseStatus rs = (ResponseStatus) msg.obj;
                callback.onError(rs.message, rs.code, rs.seqNo);
                break;
            }
            case 9999:
                callback.handleCode(msg.obj);
                break;
            default:
                break;
        }
        // Returns true for every message, unknown ones included, so the Handler never falls back
        // to its own handleMessage.
        return true;
    }
}
