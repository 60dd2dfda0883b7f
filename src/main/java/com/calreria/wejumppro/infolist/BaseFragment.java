package com.calreria.wejumppro.infolist;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calreria.libs.net.http.ResultBase;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.ResponseCallback;
import com.calreria.wejumppro.app.Event;
import com.calreria.wejumppro.app.Subscriber;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.component.protocol.request.BaseResponse;
import com.calreria.wejumppro.protocol.ProtocolCallback;
import com.calreria.wejumppro.protocol.ResponseStatus;
import com.calreria.wejumppro.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for list pages. The root view is inflated once and reused. Events from createEventList stay
 * subscribed until onDestroy. Protocol callbacks are turned into handler messages (8881 success,
 * 8882 failure, 8883 cancel, 8884 timeout) and handled on the handler's thread.
 */
public abstract class BaseFragment extends Fragment implements Handler.Callback,
		Subscriber, ProtocolCallback,ResponseCallback {
	Toast toast = null;
	ProgressDialog progressDialog = null;
	private View rootView;
	private List receivers = null;
	protected boolean callbackEnabled = true;
	/**
	 * Each instance gets its own tag. Subclasses compare event tags against it, so two instances
	 * created in the same millisecond would share a tag.
	 */
	protected final String instanceTag = new StringBuilder("es_").append(System.currentTimeMillis()).toString();
	/**
	 * Becomes null in onDestroy, so any outside code that posts to it must check for null first.
	 */
	protected Handler handler = new Handler(this);
	protected BroadcastReceiver receiver = null;// 广播接收者，实现在此接口增加广播
	
	/**
	 * Exceptions are swallowed so that a receiver that was never registered does not crash
	 * teardown. The field is cleared in every case.
	 */
	protected void unregisterReceiver() {
		if (receiver != null) {
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		this.receiver = null;
	}
	
	
	/**
	 * 是否是编辑状态，供子类查看
	 */
	protected boolean editMode;
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	/**
	 * Unlike setEditMode, this also calls onEditModeChanged so the subclass can redraw.
	 */
	public void setEditModeAndRefresh(boolean editMode) {
		this.editMode = editMode;
		onEditModeChanged(this.editMode);
	}
	
	/**
	 * 编辑状态是否改变时，子类实现此方法补充逻辑
	 */
	protected abstract void onEditModeChanged(boolean isEditMode);
	
	/**
	 * 实现需要监听的Broadcast事件
	 * 
	 * @return 广播接收者
	 */
	protected abstract BroadcastReceiver createReceiver();
	protected abstract void onSetupViews(boolean reused);
	protected abstract int getLayoutId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("jdoe", " resume child onCreate ");
		// Each event subscribed here is unsubscribed in onDestroy.
		this.receivers = createEventList();
		if (receivers != null && receivers.size() > 0) {
			for (Event e :(List<Event>)receivers) {
				WeJumpProApp.instance.subscribe(this, e);
			}
		}
		// A receiver already set is kept. createReceiver may return null.
		if (receiver == null) {
			receiver = createReceiver();
		}
	}

	/* 
	 * 根View只创建一次，之后复用；layoutId由子类通过getLayoutId提供
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		boolean reused;//是否复用已有的根View
		// On the first call the layout is inflated. On later calls the same View is returned, so
		// subclasses keep their bound views and state.
		if (null == rootView) {
			int layoutId = getLayoutId();
			if (layoutId <= 0) {
				throw new IllegalArgumentException("invalid layoutId ");
			}
			rootView = inflater.inflate(layoutId, null);
			reused = false;
		} else {
			// A reused view may still be attached to its previous container, and adding it to the
			// new one would throw. It is detached here first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			reused = true;
		}
		setupViews(reused);
		return rootView;
	}
	/**
	 * 在onCreateView中交给子类初始化或更新界面
	 * @param reused  false：刚创建布局，true：复用已有的布局
	 */
	private void setupViews(boolean reused) {
		onSetupViews(reused);
	}

	protected void showToast(String message) {
		// Cancelling the previous toast makes rapid messages replace each other instead of
		// queueing.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void showProgress(String message) {
		// Created lazily once and reused. Later calls only update the message.
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressDialog(getActivity(),
					R.style.CustomDialog);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		this.progressDialog.setMessage(message);
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	protected void hideProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
		}
	}

	/**
	 * 1. 初始化需要监听的事件列表
	 */
	protected List createEventList(){
        // The base list always holds the connectivity event tagged with this instance. Subclasses
        // append to it through super.
        List list = new ArrayList();
        Event conn = new Event();
        conn.key="CONNECTIVITY_CHANGE";
        conn.code=100000;
        conn.tag = instanceTag;
        list.add(conn);
		return list;
	}

	protected View getRootView() {
		return rootView;
	}

	@Override
	public void onSucceeded(BaseResponse response) {
		// Only success honours callbackEnabled. Failure, timeout and cancel are always posted.
		if (callbackEnabled) {
			Message msg = handler.obtainMessage();
			// A null response is reported as failure 8882 with a generic message.
			if (response!=null) {
				msg.what = 8881;
				msg.obj = response;
			} else {
				msg.what = 8882;
				ResponseStatus rs = new ResponseStatus();
				rs.message = "请求失败！";
				msg.obj = rs;
			}
			// Success is posted 100 ms later, while the other outcomes are posted at once.
			handler.sendMessageDelayed(msg, 100);
		}
	}

	@Override
	public void onFailed(ResultBase result) {
		Message msg = handler.obtainMessage(8882);
		ResponseStatus rs;
		// The server's ResponseStatus is used when the payload carries one. Otherwise a generic
		// status is built.
		if (result!=null && result.payload instanceof ResponseStatus) {
			rs = (ResponseStatus)result.payload;
		} else {
			rs = new ResponseStatus();
			rs.message = "请求失败！";
		}
		msg.obj = rs;
		handler.sendMessage(msg);
	}

	/**
	 * 超时发生
	 *
	 */

	@Override
	public void onTimeout() {
		Message msg = handler.obtainMessage(8884);
		ResponseStatus rs = new ResponseStatus();
		rs.message = getString(R.string.unreachable);
		msg.obj = rs;
		handler.sendMessage(msg);
	}

	/**
	 * 请求被取消
	 */

	@Override
	public void onCanceled() {
		Message msg = handler.obtainMessage(8883);
		ResponseStatus rs = new ResponseStatus();
		rs.message = getString(R.string.unreachable);
		msg.obj = rs;
		handler.sendMessage(msg);
	}

	@Override
	public boolean isEnabled() {
		return callbackEnabled;
	}

	/**
	 * Always returns true. Subclasses handle their own codes and then call super.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 8881: {// 请求成功
			onSuccess((BaseResponse) msg.obj);
			break;
		}
		case 8882:// 请求失败
		case 8883:// 请求取消
		case 8884: {// 请求超时
			ResponseStatus rs = (ResponseStatus) msg.obj;
			if (rs == null) {
				rs = new ResponseStatus();
				rs.message = "请求失败！";
			}
			onError(rs.message,rs.code,rs.seqNo);
			break;
		}
		// Each event removes any pending 9998 and schedules it again 30 s out, so a burst of
		// events leaves only one 9998, sent 30 s after the last.
		case 9999: {// 收到事件
			handler.removeMessages(9998);
			handler.sendEmptyMessageDelayed(9998, 30000);//30秒后执行
			handleCode(new Object[] { msg.obj });
			break;
		}
		default:
			break;
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
		if (this.receivers != null && receivers.size() > 0) {
			for (Event e : (List<Event>) receivers) {
				WeJumpProApp.instance.unsubscribe(e);
			}
			receivers.clear();
		}
		receivers = null;
		callbackEnabled = false;
		if (handler != null) {
			// Drops every pending message, including a delayed 8881, so nothing is delivered after
			// destruction.
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
	}

}
