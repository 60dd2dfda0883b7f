/*
 * Repeats BaseActivity's wiring: the same handler, sessionTag, BaseDelegate lifecycle and
 * callback-to-message path, with fewer pass-through helpers. Subclasses implement
 * ResponseCallback's onSuccess, onError and handleCode, which the delegate calls from
 * handleMessage on the UI thread.
 */
package com.calreria.wejumppro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.Subscriber;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ProtocolRequest;

import java.util.List;

/**
 * BaseActivity over support-v4's FragmentActivity, for screens that host fragments.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements Handler.Callback,
        Subscriber, ProtocolCallback, ResponseCallback {

    /**
     * Handed to the delegate in onCreate; the delegate keeps its own reference, which destroy
     * clears as well.
     */
    public Handler handler = new Handler(this);
    protected String sessionTag = "act_" + System.nanoTime();
    protected boolean callbackEnabled = true;

    private BaseDelegate delegate;
    private List events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate exists only from here on, so the helper methods throw NullPointerException
        // if called before onCreate.
        delegate = new BaseDelegate(this, handler);
        events = createEvents();
        delegate.subscribe(this, events);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbackEnabled = false;
        delegate.destroy(events);
        // Callbacks that arrive after this are dropped by the delegate's null handler.
        handler = null;
    }

    /**
     * By default the list holds only the back2main event tagged with this screen's sessionTag;
     * overrides add to the list from super.
     */
    protected List createEvents() {
        return BaseDelegate.baseEvents(sessionTag);
    }

    public int sendRequest(ProtocolRequest request) {
        return delegate.sendRequest(request);
    }

    public void showToast(String message) {
        delegate.showToast(message);
    }

    public void showProgress(String message) {
        delegate.showProgress(message);
    }

    public void dismissProgress() {
        delegate.dismissProgress();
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
        // Timeout and cancel carry the same message; only the code differs.
        delegate.post(8884, getString(R.string.unreachable));
    }

    @Override
    public void onCanceled() {
        delegate.post(8883, getString(R.string.unreachable));
    }

    @Override
    public boolean isEnabled() {
        return callbackEnabled;
    }

    @Override
    public void onEvent(Event event) {
    }
}
