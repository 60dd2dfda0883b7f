/*
 * Gives every screen one Handler and a BaseDelegate that owns the toast, the progress dialog,
 * event subscriptions and request sending. Network callbacks arrive through ProtocolCallback, the
 * delegate turns them into handler messages, and they come back through handleMessage to the
 * ResponseCallback methods a subclass implements. onCreate must run before any delegate-backed
 * method, and onDestroy tears down subscriptions, pending messages and the dialog.
 */
package com.calreria.wejumppro;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.Subscriber;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;
import com.calreria.wejumppro.protocol.RequestManager;

import java.util.List;

/**
 * Base of the screens. Events from createEvents stay subscribed while the screen lives. Protocol
 * callbacks become handler messages (8881 success, 8882 failure, 8883 cancel, 8884 timeout) that
 * reach onSuccess / onError on the UI thread.
 */
public abstract class BaseActivity extends Activity implements Handler.Callback, Subscriber,
        ProtocolCallback, ResponseCallback {

    /**
     * Public and set to null in onDestroy, so outside code holding it must check for null;
     * postDelayedMessage already does.
     */
    public Handler handler = new Handler(this);
    /**
     * Marks this screen instance in event tags; nanoTime makes two instances of the same class
     * differ.
     */
    protected String sessionTag = "act_" + System.nanoTime();
    protected boolean callbackEnabled = true;

    private BaseDelegate delegate;
    private List events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new BaseDelegate(this, handler);
        // Called from super.onCreate, so an override runs before the rest of the subclass's own
        // onCreate.
        events = createEvents();
        delegate.subscribe(this, events);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackEnabled = false;
        // Unsubscribes this screen's events, drops pending handler messages and dismisses the
        // progress dialog.
        delegate.destroy(events);
        handler = null;
    }

    /**
     * The events this screen listens to; subclasses add theirs to the list of super.
     */
    protected List createEvents() {
        return BaseDelegate.baseEvents(sessionTag);
    }

    public int sendRequest(ProtocolRequest request) {
        return delegate.sendRequest(request);
    }

    public int getLastRequestId() {
        // -1 until the first sendRequest.
        return delegate.lastRequestId;
    }

    public void removeRequest(int requestId) {
        // Goes straight to RequestManager; lastRequestId is left unchanged.
        RequestManager.getInstance().removeRequest(requestId);
    }

    public void showToast(String message) {
        delegate.showToast(message);
    }

    public void showToastById(int resId) {
        delegate.showToast(getString(resId));
    }

    public void showProgress(String message) {
        delegate.showProgress(message);
    }

    public void dismissProgress() {
        delegate.dismissProgress();
    }

    public boolean isProgressShowing() {
        return delegate.isProgressShowing();
    }

    public void setProgressCancelable(boolean cancelable) {
        delegate.setProgressCancelable(cancelable);
    }

    public void setProgressDismissListener(DialogInterface.OnDismissListener listener) {
        delegate.dismissListener = listener;
    }

    /**
     * Calls handleCode(callee) on the UI thread after delayMillis.
     */
    public void postDelayedMessage(String callee, long delayMillis) {
        if (handler != null) {
            // Message 9999 carries the callee as obj, and the delegate's handleMessage routes it
            // to handleCode; nothing is sent once the screen is destroyed.
            handler.sendMessageDelayed(handler.obtainMessage(9999, callee), delayMillis);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return delegate.handleMessage(this, msg);
    }

    @Override
    public void onSucceeded(BaseResponse response) {
        delegate.postSucceeded(response);
    }

    @Override
    public void onFailed(ResultBase result) {
        delegate.postFailed(result);
    }

    @Override
    public void onTimeout() {
        // Timeout and cancel both show the unreachable string; only the code, 8884 or 8883, tells
        // them apart in onError.
        delegate.post(8884, getString(R.string.unreachable));
    }

    @Override
    public void onCanceled() {
        delegate.post(8883, getString(R.string.unreachable));
    }

    @Override
    public boolean isEnabled() {
        // False from onDestroy on.
        return callbackEnabled;
    }

    @Override
    public void onEvent(Event event) {
    }
}
