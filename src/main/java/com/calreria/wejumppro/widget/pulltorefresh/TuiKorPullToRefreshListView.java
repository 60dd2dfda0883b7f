/*
 * Adds the app's refresh drawables and label styles to a pull-to-refresh ListView, along with a
 * load-more footer appended to the list, an empty-state view and toast messages. Ending a refresh
 * runs completeRefresh: it finishes the base refresh, sends a message to the empty view if that
 * view is visible or to a toast otherwise, and updates the footer state. Load more starts when the
 * list comes to rest with the footer as the last visible child. The LoadMoreListener may veto it,
 * and it ends in finishLoadMore. Footer state changes are gated on loadMoreEnabled, and those
 * caused by refresh and load-more events are also gated on the footer's canSwitchTo.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.calreria.libs.util.AndroidVersion;
import com.calreria.wejumppro.R;

public class TuiKorPullToRefreshListView extends PullToRefreshListView {

	/**
	 * Built lazily by getEmptyView or onAttachedToWindow; the setters that touch it do nothing to
	 * it while it is null.
	 */
	private TuiKeEmptyView emptyView;
	private LoadMoreFooter loadMoreFooter;
	/**
	 * Read by initEmptyView when the empty view is installed, so a value set before attachment
	 * still takes effect.
	 */
	private boolean emptyEnabled = true;
	/**
	 * Opaque white in ARGB; applied by initEmptyView and setEmptyBackgroundColor.
	 */
	private int emptyBackgroundColor = 0xFFFFFFFF;
	private String defaultEmptyMessage;
	private boolean loadMoreEnabled = false;
	/**
	 * Makes setHasMoreInitially take effect only once per view.
	 */
	private boolean initialHasMoreSet = false;
	private LoadMoreListener loadMoreListener;
	/**
	 * Source of the load more in progress, or null when there is none; finishLoadMore reads it to
	 * decide on a toast and then clears it.
	 */
	private EventSource loadMoreSource = null;

    private GestureDetector gestureDetector;


	// ===========================================================
	// Fields
	// ===========================================================
	
	private String pullLabel;
	private String releaseLabel;
	private String refreshingLabel;
	private String lastUpdatedLabel;
	/**
	 * Zero means no refresh has run yet; onReset and onConfigurationChanged skip the update in
	 * that case.
	 */
	private long lastUpdateTime;
	/**
	 * Copied in initView from getShowViewWhilePull(); gates label loading and the last-update
	 * bookkeeping.
	 */
	private  boolean showLastUpdate;
	private ThreadLocal calendarHolder = new ListCalendarHolder(this);

	/**
	 * One toast shared by refresh and load-more messages. It is created on first use, then given
	 * new text and shown again for each later message.
	 */
	private Toast toast;

	// ===========================================================
	// Constructors
	// ===========================================================
	
	
	public TuiKorPullToRefreshListView(final Context context) {
		super(context);
		// Each constructor runs initView after the base setup, so the same configuration applies
		// however the view is created.
		initView();
	}

	public TuiKorPullToRefreshListView(final Context context, final Mode mode) {
		super(context, mode);
		initView();
	}

	public TuiKorPullToRefreshListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	@SuppressLint("NewApi")
	private void initView() {
		// setOverScrollMode needs API 9, hence the version check and the lint suppression.
		if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD)
			((ListView)getRefreshableView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		// Turns the pull animation and indicator off, and turns view-while-refreshing and
		// view-while-pull on.
		setPullAnimationEnabled(false);
		setShowIndicator(false);
		setShowViewWhileRefreshing(true);
		setShowViewWhilePull(true);
		
		Resources resources = this.getResources();
		Drawable drawablePull = resources.getDrawable(R.drawable.ic_pull_to_refresh);
		Drawable drawableRelease = resources.getDrawable(R.drawable.ic_release_to_refresh);
		Drawable drawableRefreshing = resources.getDrawable(R.drawable.loading_animation);
		setPullDrawable(drawablePull, Mode.PULL_DOWN_TO_REFRESH);
		setReleaseDrawable(drawableRelease, Mode.PULL_DOWN_TO_REFRESH);
		// Pull-up mode uses the release drawable for pulling and the pull drawable for release,
		// the reverse of pull-down.
		setPullDrawable(drawableRelease, Mode.PULL_UP_TO_REFRESH);
		setReleaseDrawable(drawablePull, Mode.PULL_UP_TO_REFRESH);
		setRefreshingDrawable(drawableRefreshing , PullToRefreshBase.Mode.BOTH);
		
		// Text sizes are stored as integer resources and widened to float for setLabelTextSize.
		float mainTextSize = resources.getInteger(R.integer.text_size_main);
		ColorStateList mainTextColor = resources.getColorStateList(R.color.main_text_color);
		setLabelTextSize(mainTextSize, TextType.MAIN);
		setLabelTextColor(mainTextColor, TextType.MAIN);
		float subTextSize = resources.getInteger(R.integer.text_size_sub);
		ColorStateList subTextColor = resources.getColorStateList(R.color.sub_text_color);
		setLabelTextSize(subTextSize, TextType.SUB);
		setLabelTextColor(subTextColor, TextType.SUB);
		
		// Read after setShowViewWhilePull(true) above, so it reflects that setting.
		showLastUpdate = getShowViewWhilePull();
		loadLabels();
		
		// add Footer
		loadMoreFooter = new LoadMoreFooter(this, getContext());
		((ListView)getRefreshableView()).addFooterView(loadMoreFooter);

		// Shown in the empty view on init, and again whenever a refresh message is null or empty.
		setDefaultEmptyMessage(getResources().getString(R.string.message_empty));
		// This detector is consulted in onInterceptTouchEvent.
		gestureDetector = new GestureDetector(getContext(),new ListGestureListener(this));

	}


	private void loadLabels() {
		// Labels load only when showLastUpdate is set. onConfigurationChanged calls this again so
		// they follow resource changes such as locale.
		if(showLastUpdate){
		Resources resources = getResources();
		pullLabel = resources.getString(R.string.__lang_pull);
		releaseLabel = resources.getString(R.string.__lang_release);
		refreshingLabel = resources.getString(R.string.__lang_refreshing);
		lastUpdatedLabel = resources.getString(R.string.__lang_last_updated);
		}
	}
	
	private void setLastUpdateText(long lastUpdateTime) {
		if(showLastUpdate){
			// A zero time means now; in this class the call only records the time.
			if(lastUpdateTime == 0){
				lastUpdateTime = System.currentTimeMillis();
			}
			this.lastUpdateTime = lastUpdateTime;
			}
	}
	
	@Override
	protected void onReset() {
		super.onReset();
		
		// Re-applied only after some refresh has recorded a time.
		if(lastUpdateTime != 0){
			setLastUpdateText(lastUpdateTime);
		}
	}
	
	@Override
	protected void onRefreshStart() {
		super.onRefreshStart();
		
		// Puts the footer in state 1 when load more is on and the footer allows the switch.
		showLoadMoreFooter();
	}
	
	@Override
	protected void onRefreshStateChanged(boolean isRefreshing) {
		super.onRefreshStateChanged(isRefreshing);
		
		if (isRefreshing) {
			// Zero stamps the current time as the last update.
			setLastUpdateText(0);

			// Made visible on every refresh start, whether or not load more is enabled.
			loadMoreFooter.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Labels reload before the stored time is re-applied.
		loadLabels();
		if(lastUpdateTime != 0){
			setLastUpdateText(lastUpdateTime);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Created only on first attach and reused on later attaches. If getEmptyView built an
		// instance before that, it is put in place here.
		if (emptyView == null) {
			emptyView = TuiKeEmptyView.wrapView(this);
			initEmptyView();
		} else if (emptyView.getParent() == null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).addView(emptyView, getLayoutParams());
			// Runs for a pre-built view only if it has no parent and this list sits in a
			// ViewGroup; it then joins that parent with this list's layout params. Without a
			// ViewGroup parent, nothing happens on this attach.
			emptyView.setContentView(this);
			initEmptyView();
		}
	}

	public void setEmptyEnabled(boolean enabled) {
		// Before the empty view exists only the flag changes, and initEmptyView applies it later.
		// Disabling hides the view and removes it as the list's empty view.
		emptyEnabled = enabled;
		if (emptyView != null) {
			if (enabled) {
				setEmptyView(emptyView);
			} else {
				emptyView.setVisibility(View.GONE);
				setEmptyView(null);
			}
		}
	}

	public void setEmptyBackgroundColor(int color) {
		// Stored so initEmptyView can apply it if the empty view is not built yet.
		emptyBackgroundColor = color;
		if (emptyView != null) {
			emptyView.setBackgroundColor(color);
		}
	}
	
	public void setDefaultEmptyMessage(String message) {
		defaultEmptyMessage = message;
	}
	
	private void setRefreshedMessage(String message) {
		// If the empty view is visible, it shows the message, or defaultEmptyMessage when the
		// message is null or empty. Otherwise a non-empty message goes to the shared toast, and a
		// null or empty one shows nothing.
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
			if (message == null || message.length() == 0)
				message = defaultEmptyMessage;
			emptyView.setMessage(message);
		} else if (message != null && message.length() > 0) {
			if (toast == null)
				toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
			toast.setText(message);
			toast.show();
		}
	}

	public TuiKeEmptyView getEmptyView() {
		// Creates an unattached instance on demand; onAttachedToWindow adds it to the parent
		// later.
		if (emptyView == null)
			emptyView = new TuiKeEmptyView(getContext());
		return emptyView;
	}

	/**
	 * 刷新结束<br />
	 * 结束刷新，并且设置是否加载完毕
	 * @param loadComplete 是否加载完毕
	 */
	@Override
	public void setRefreshComplete(boolean loadComplete) {
		// Delegates with no message, so no toast appears and a visible empty view shows the
		// default message.
		setRefreshCompleteWithMessage(loadComplete, null);
	}

	/**
	 * 刷新结束<br />
	 * 结束刷新，并且设置是否加载完毕及显示提示消息
	 * @param loadComplete 是否加载完毕
	 * @param message 提示消息
	 */
	public void setRefreshCompleteWithMessage(boolean loadComplete, String message) {
		// Always passes hasMore as true, so the footer goes to state 3 when it may switch.
		completeRefresh(loadComplete, true, message);
	}

	/**
	 * 完成刷新
	 * @param loadComplete 指示是否加载完毕
	 * @param hasMore 指示是否还有更多数据
	 * @param message 要展示的消息
	 */
	public void completeRefresh(boolean loadComplete, boolean hasMore, String message) {
		// Finishes the base refresh first, then shows the message, then maps hasMore to footer
		// state 3 or 4 through setLoadingComplete.
		super.setRefreshComplete(loadComplete);
		setRefreshedMessage(message);
		setLoadingComplete(hasMore);
	}

	private void initEmptyView() {
		if (emptyView != null) {
			// Turns auto switch off and applies the stored background and the default message. The
			// view is registered as the empty view only when emptyEnabled is set.
			emptyView.setAutoSwitch(false);
			emptyView.setBackgroundColor(emptyBackgroundColor);
			emptyView.setMessage(defaultEmptyMessage);
			
			if (emptyEnabled) {
				setEmptyView(emptyView);
			}
		}
	}
	
	public void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
		// A null listener leaves load more as it was rather than turning it off.
		if (listener != null) {
			setLoadMoreEnabled(true);
		}
	}
	
	public void setLoadMoreEnabled(boolean enabled) {
		// Only a real change touches the footer: enabling sets state 3 and disabling sets state 0,
		// while repeated calls with the same value do nothing.
		if (loadMoreEnabled != enabled) {
			loadMoreEnabled = enabled;
			if (enabled) {
				loadMoreFooter.setState(3);
			} else {
				loadMoreFooter.setState(0);
			}
		}
	}
	
	public void setHasMoreInitially(boolean hasMore) {
		// Ignored while load more is off, so calling it before enabling does not use up the
		// one-time setting.
		if (!loadMoreEnabled || initialHasMoreSet)
			return;
		
		// 先重置状态，再根据是否还有更多数据决定
		loadMoreFooter.setState(0);
		loadMoreFooter.setState(hasMore ? 3 : 4);
		// Later calls return early; setHasMore applies the same update without that limit.
		initialHasMoreSet = true;
	}
	
	public void setHasMore(boolean hasMore) {
		if (loadMoreEnabled) {
			// Same two-step update as setHasMoreInitially, but repeatable and not checked with
			// canSwitchTo.
			loadMoreFooter.setState(0);
			loadMoreFooter.setState(hasMore ? 3 : 4);
		}
	}
	
	public void setHasMoreVisible(boolean visible) {
		if (loadMoreEnabled)
			loadMoreFooter.setVisible(visible);
	}
	
	@Override
	protected void onListScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state matters. Children are scanned from the bottom, skipping any that are
		// not visible or have zero height, and if the first one found is the footer, an automatic
		// load more is requested. A footer of zero height is skipped, so the row above it counts
		// as last and nothing loads.
		if (!loadMoreEnabled)
			return;
		
		ListView listView = (ListView) getRefreshableView();
		if (listView == null)
			return;
		
		switch (scrollState) {
			case ListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 停止滚动时，若最后一个可见的子视图是加载更多，则自动加载更多
	            int count = listView.getChildCount();
	            View lastView = null;
	            for (int i=count-1; i>=0; i--) {
	            	View child = listView.getChildAt(i);
	            	if (child != null && child.getVisibility() == View.VISIBLE && child.getHeight() > 0) {
	            		lastView = child;
	            		break;
	            	}
	            }
	            
	            if (lastView == loadMoreFooter)
	            	setLoadMore(EventSource.AUTO);
	            
			break;
		}
	}
	
	final void setLoadMore(EventSource eventSource) {
		// Runs only when load more is on and the footer can switch to state 2. With no listener
		// the load goes ahead; otherwise shouldLoadMore can veto it. When it goes ahead, the
		// source is stored for finishLoadMore.
		if (!loadMoreEnabled || !loadMoreFooter.canSwitchTo(2))
            return;
		
		boolean handled = (loadMoreListener != null) ? loadMoreListener.shouldLoadMore(this, eventSource) : true;
		if (handled) {
			loadMoreSource  = eventSource;
			loadMoreFooter.setState(2);
		}
	}

	/**
	 * 加载更多结束<br />
	 * 加载更多结束并且设置是否有更多数据
	 * @param hasMore 是否有更多数据 
	 */
	public void setLoadMoreComplete(boolean hasMore) {
		// No message, so nothing is shown even for a manual load.
		finishLoadMore(hasMore, null);
	}
	
	/**
	 * 加载更多结束<br />
	 * 加载更多结束并且设置是否有更多数据及消息提示
	 * @param hasMore 是否有更多数据 
	 * @param message 消息提示内容
	 */
	public void finishLoadMore(boolean hasMore, String message) {
		if (!loadMoreEnabled)
            return;
		// hasMore selects state 3, otherwise state 4. If the footer refuses the switch, the call
		// returns before notifying the listener and the stored source is kept.
		int state = hasMore ? 3 : 4;
		if (!loadMoreFooter.canSwitchTo(state)) {
            return;
        }
		
		// The listener hears of the finish before the footer changes.
		if (loadMoreListener != null)
			loadMoreListener.onLoadMoreFinished(this);
		
		loadMoreFooter.setState(state);
		// Only a manually started load shows the message; an automatic one stays silent.
		if (loadMoreSource  == EventSource.MANUAL)
			setLoadMoreMessage(message);
		loadMoreSource = null;
	}
	
	private void showLoadMoreFooter() {
		// Reached from onRefreshStart.
		if (!loadMoreEnabled || !loadMoreFooter.canSwitchTo(1))
            return;

		loadMoreFooter.setState(1);
	}
	
	/**
	 * completeRefresh passes its hasMore here: true gives state 3 and false gives state 4, the
	 * same mapping as finishLoadMore. Nothing changes if the footer refuses the switch.
	 */
	private void setLoadingComplete(boolean loadComplete) {
		
		if (!loadMoreEnabled)
			return;
		
		int state = loadComplete ? 3 : 4;
		if (!loadMoreFooter.canSwitchTo(state))
            return;
	
		loadMoreFooter.setState(state);
	}

	public void setLoadMoreTextLoad(String text) {
		// The text setters apply whether or not load more is enabled.
		loadMoreFooter.setLoadText(text);
	}

	public void setLoadMoreTextLoading(String text) {
		loadMoreFooter.setLoadingText(text);
	}

	public void setLoadMoreTextNoMore(String text) {
		loadMoreFooter.setNoMoreText(text);
	}

	private void setLoadMoreMessage(String message) {
		// Null or empty messages are ignored; otherwise the shared toast is reused.
		if (message != null && message.length() > 0) {
			if (toast == null)
				toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
			toast.setText(message);
			toast.show();
		}
	}

	public ViewGroup getLoadMoreLayout() {
		// Exposes the footer's layout field, or null if the footer does not exist.
		return (loadMoreFooter != null) ? loadMoreFooter.layout : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when the base class wants to and the gesture detector also consumes the
		// event. Because of the early return, the detector sees only events the base class would
		// intercept.
		if (!super.onInterceptTouchEvent(ev))
			return false;
		
		return gestureDetector.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		
		if (result) {
			// After any handled event, clears disallow-intercept requests made by children so the
			// next event can be intercepted again; ViewGroup also passes this up to the parent.
			requestDisallowInterceptTouchEvent(false);
		}
		
		return result;
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	/**
	 * 载入更多事件
	 */
	public static enum EventSource {
		AUTO, //自动载入更多
		MANUAL //手动触发载入更多
	}
}
