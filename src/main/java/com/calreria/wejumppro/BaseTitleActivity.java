/*
 * Adds a title bar on top of each screen built on it. onCreate creates the TitleBar and registers
 * the activity as its listener. Either setContentView overload then inflates and measures the bar,
 * pushes the layout's first child down by the bar height, overlays the bar, sets the subclass
 * title and calls initViews. The protected setters forward to the bar and do nothing once
 * onDestroy has dropped it, and handleMessage shows or hides the bar's loading indicator.
 */
package com.calreria.wejumppro;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.calreria.wejumppro.widget.TitleBar;
import com.calreria.wejumppro.widget.TitleBarListener;

public abstract class BaseTitleActivity extends BaseActivity implements TitleBarListener {
	public final static String TAG = BaseActivity.class.getSimpleName();

	protected abstract void initViews();
	
	protected abstract String getTitleText();

	/***************************************Titlebar fields begin********************************************/

	// The title bar create in this activity here
	protected TitleBar titleBar = null;
	// Content view
	private ViewGroup contentView = null;
	private View rootView = null;
	// set the padding value of the title bar height
	private int titleBarHeight;

	/***************************************Titlebar fields end********************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bar is created here, so subclasses must call setContentView only after
		// super.onCreate; both overloads use titleBar without a null check.
		titleBar = new TitleBar(this);
		titleBar.setListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		titleBar.titleView = null;
		titleBar = null;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		contentView = null;
		rootView = null;
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		contentView = findContentView();

		titleBar.inflate(contentView, false);
		// A measure spec of 0 means UNSPECIFIED, so the bar reports its natural height rather than
		// a height limited by a parent.
		titleBar.titleView.measure(0, 0);
		titleBarHeight = titleBar.titleView.getMeasuredHeight();
		Log.v(TAG, "#AA BaseActivity.mTitleBar.titleBarHeight >>"
				+ titleBarHeight);

		// android.R.id.content holds the inflated layout as child 0. Its top padding grows by the
		// bar height, for example 20 plus 48 gives 68 pixels, so content does not sit under the
		// bar.
		rootView = contentView.getChildAt(0);
		rootView.setPadding(rootView.getPaddingLeft(), rootView
				.getPaddingTop() + titleBarHeight, rootView.getPaddingRight(),
				rootView.getPaddingBottom());
		titleBar.setTitle(getTitleText());
		// Index 1 puts the bar after the layout, so it is drawn over the layout in the default
		// child order.
		contentView.addView(titleBar.titleView, 1);
		// Subclass views are already inflated when initViews looks them up.
		initViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		contentView = findContentView();

		titleBar.inflate(contentView, false);
		titleBar.titleView.measure(0, 0);
		titleBarHeight = titleBar.titleView.getMeasuredHeight();
		Log.v(TAG, "#AA BaseActivity.mTitleBar.titleBarHeight >>"
				+ titleBarHeight);

		rootView = contentView.getChildAt(0);
		rootView.setPadding(rootView.getPaddingLeft(), rootView
				.getPaddingTop() + titleBarHeight, rootView.getPaddingRight(),
				rootView.getPaddingBottom());
		titleBar.setTitle(getTitleText());
		contentView.addView(titleBar.titleView, 1);
		initViews();
	}

	protected void setTitleText(String text) {
		if (titleBar != null) {
			titleBar.setTitle(text);
		}
	}
	
	protected void setTitleRes(int res) {
		if (titleBar != null) {
			titleBar.setTitleResource(res);
		}
	}
	
	protected void setLeftButtonIcon(int iconRes) {
		if (titleBar != null) {
			titleBar.setLeftIcon(iconRes);
		}
	}

	protected void setRightButtonText(String text) {
		if (titleBar != null) {
			if (TextUtils.isEmpty(text)) {
				titleBar.setRightVisibility(View.GONE);
				return;
			}
			titleBar.setRightText(text);
		}
	}

	protected void setRightButtonIcon(int iconRes) {
		if (titleBar != null) {
			// Zero or a negative id hides the right button, so setRightButtonIcon(-1) clears it.
			if(iconRes <= 0){
				titleBar.setRightVisibility(View.GONE);
				return;
			}
			titleBar.setRightIcon(iconRes);
		}
	}
	
	protected void setRightButtonIconRes(int iconRes) {
		if (titleBar != null) {
			// Unlike setRightButtonIcon, only a negative id hides the image; 0 is passed on to
			// setRightImage.
			if(iconRes < 0){
				titleBar.setRightImageVisibility(View.GONE);
				return;
			}
			titleBar.setRightImage(iconRes);
		}
	}
	

	private ViewGroup findContentView() {
		// use android.R.id.content
		return (ViewGroup) this.findViewById(android.R.id.content);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 8881:
			titleBar.hideLoading();
			break;
		case 2000:
			titleBar.hideLoading();
			break;
		case 1000:
			titleBar.showLoading();
			// Removing a pending 2000 first restarts the delay, so repeated 1000 messages keep the
			// indicator up until 2002 ms after the last one.
			handler.removeMessages(2000);
			handler.sendEmptyMessageDelayed(2000, 2002);
			break;
		case 2001:
			titleBar.showLoading();
			break;
		case 8882:
		case 8883:
		case 8884:
			titleBar.hideLoading();
			break;
		default:
			break;
		}

		return super.handleMessage(msg);
	}
}
