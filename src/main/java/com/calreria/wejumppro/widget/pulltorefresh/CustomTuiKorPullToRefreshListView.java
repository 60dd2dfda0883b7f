/*
 * Extends a pull-to-refresh list with three additions: indicator drawables, text styles and labels
 * set once at construction; an empty view that is put in place when the list first attaches to a
 * window; and a load-more footer driven by numeric states. Refresh callbacks feed the footer:
 * ending a refresh may move it to state 1, and finishing a refresh also settles it through
 * setLoadingComplete. Load-more starts when the list comes to rest with the footer as its last
 * visible child, or through setLoadMore, and ends through finishLoadMore. Refresh and load-more
 * messages share one Toast instance.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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

public class CustomTuiKorPullToRefreshListView extends CustomPullToRefreshListView {

	private String pullText, releaseText, refreshingText, loadingText;
	private boolean showLastUpdate;
	private long lastUpdateTime;
	private GestureDetector gestureDetector;
	private String defaultEmptyMessage;
	private TuiKeEmptyView emptyView;
	private Toast toast;
	/**
	 * Read by initEmptyView and setEmptyEnabled; when false the empty view is hidden and unset
	 * from the list but kept, so it can be enabled again.
	 */
	private boolean emptyEnabled = true;
	// 设置空页的背景色

	private int emptyBackgroundColor = 0xffffffff;
	private CustomLoadMoreFooter loadMoreFooter;
	/**
	 * Off until setLoadMoreEnabled(true) or a non-null listener is set; the other footer-state
	 * methods check it before acting.
	 */
	private boolean loadMoreEnabled = false;
	/**
	 * Makes setHasMoreInitially take effect once, and only after load-more is enabled.
	 */
	private boolean hasMoreInitialized = false;
	/**
	 * Remembers what started the current load-more, so finishLoadMore shows a message only for
	 * MANUAL ones; it is cleared when a load-more finishes.
	 */
	private EventSource loadMoreSource = null;
	private OnLoadMoreListener loadMoreListener;
	private ThreadLocal calendarHolder = new LocalState(this);

	public CustomTuiKorPullToRefreshListView(Context context) {
		super(context);
		initView();
	}

	public CustomTuiKorPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
		initView();
	}

	public CustomTuiKorPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		// setOverScrollMode exists only from this API level, which is why the lint check is
		// suppressed above.
		if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD)
			getRefreshableView().setOverScrollMode(OVER_SCROLL_NEVER);
		setPullAnimationEnabled(false);
		setShowIndicator(false);
		setShowViewWhileRefreshing(true);
		setShowViewWhilePull(true);
		Drawable imgupdown = getResources().getDrawable(
				R.drawable.img_updown_arrow);
		Drawable imgUpright = getResources().getDrawable(
				R.drawable.img_upright_arrow);
		Drawable imgmore = getResources().getDrawable(
				R.drawable.img_updown_more);
		// Pull and release arrows are swapped between the two directions, so two drawables serve
		// both ends of the list.
		setPullDrawable(imgupdown, Mode.PULL_DOWN_TO_REFRESH);
		setReleaseDrawable(imgUpright, Mode.PULL_DOWN_TO_REFRESH);
		setPullDrawable(imgUpright, Mode.PULL_UP_TO_REFRESH);
		setReleaseDrawable(imgupdown, Mode.PULL_UP_TO_REFRESH);
		setLoadingDrawable(imgmore, Mode.BOTH);
		// The size is kept as an integer resource and widened to float here.
		float textSizeMain = getResources().getInteger(
				R.integer.widget_PullToRefresh_text_main);
		ColorStateList textColorMain = getResources().getColorStateList(
				R.color.widget_PullToRefresh_text_main);
		setTextSize(textSizeMain, TextType.MAIN);
		setTextColor(textColorMain, TextType.MAIN);
		float textSizeSub = getResources().getInteger(
				R.integer.widget_PullToRefresh_text_sub);
		ColorStateList textColorSub = getResources().getColorStateList(
				R.color.widget_PullToRefresh_text_sub);
		setTextSize(textSizeSub, TextType.SUB);
		setTextColor(textColorSub, TextType.SUB);
		// Labels and the last-update time are only kept when the view is shown while pulling.
		showLastUpdate = getShowViewWhilePull();
		loadLabels();
		loadMoreFooter = new CustomLoadMoreFooter(this, getContext());
		// Footer that shows the load-more state
		getRefreshableView().addFooterView(loadMoreFooter);
		setDefaultEmptyMessage(getResources().getString(R.string.tui_kor_load_fail));
		// Used by onInterceptTouchEvent to decide whether to intercept.
		gestureDetector = new GestureDetector(getContext(),
				new GestureListener(this));
	}

	private void loadLabels() {
		if (showLastUpdate) {
			pullText = getResources().getString(
					R.string.com_baidu_tvd_widget_PullToRefreshTextView_pull);
			releaseText = getResources()
					.getString(
							R.string.com_baidu_tvd_widget_PullToRefreshTextView_release);
			refreshingText = getResources()
					.getString(
							R.string.com_baidu_tvd_widget_PullToRefreshTextView_refreshing);
			loadingText = getResources().getString(
					R.string.com_baidu_tvd_widget_PullToRefreshTextView_intro);
		}
	}

	/**
	 * A time of 0 means now: onRefreshStateChanged(true) passes 0, so lastUpdateTime becomes the
	 * current clock, while a nonzero time is kept as given.
	 */
	private void setLastUpdateText(long time) {
		if (showLastUpdate) {
			lastUpdateTime = time == 0 ? System.currentTimeMillis() : time;
		}
	}

	@Override
	protected void onRefreshStarted() {

		super.onRefreshStarted();

		// Only re-applies an existing time; passing 0 would replace it with the current clock.
		if (lastUpdateTime != 0)
			setLastUpdateText(lastUpdateTime);
	}

	@Override
	protected void onRefreshEnded() {
		super.onRefreshEnded();

		prepareLoadMore();
	}

	@Override
	protected void onRefreshStateChanged(boolean refresh) {
		super.onRefreshStateChanged(refresh);

		if (refresh) {
			setLastUpdateText(0);
			loadMoreFooter.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Labels are re-read so resource strings follow the new configuration.
		loadLabels();

		if (lastUpdateTime != 0)
			setLastUpdateText(lastUpdateTime);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The empty view is wrapped and set up once, on the first attach; one that getEmptyView made
		// before then is put in place here.
		if (emptyView == null) {
			emptyView = TuiKeEmptyView.wrapView(this);
			initEmptyView();
		} else if (emptyView.getParent() == null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).addView(emptyView, getLayoutParams());
			emptyView.setContentView(this);
			initEmptyView();
		}
	}

	/**
	 * Before the empty view exists only the flag is stored; initEmptyView applies it on the first
	 * attach.
	 */
	public void setEmptyEnabled(boolean enabled) {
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
		emptyBackgroundColor = color;
		if (emptyView != null) {
			emptyView.setBackgroundColor(color);
		}
	}

	public void setDefaultEmptyMessage(String msg) {
		defaultEmptyMessage = msg;
	}

	/**
	 * With the empty view visible, a null or empty message falls back to defaultEmptyMessage;
	 * otherwise only a non-empty message is shown, as a short toast.
	 */
	private void setRefreshedMessage(String msg) {
		if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
			if (msg == null || msg.length() == 0) {
				msg = defaultEmptyMessage;
			}
			emptyView.setMessage(msg);
		} else {
			if (msg != null && msg.length() > 0) {
				if (toast == null)
					toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
				toast.setText(msg);
				toast.show();
			}
		}
	}

	/**
	 * Creates a bare empty view on demand; onAttachedToWindow later adds it to the list's parent
	 * with the list's layout params if it has no parent yet.
	 */
	public TuiKeEmptyView getEmptyView() {
		if (emptyView == null) {
			emptyView = new TuiKeEmptyView(getContext());
		}
		return emptyView;
	}

	@Override
	public void setRefreshComplete(boolean success) {
		// Routes the base completion through the message and footer handling, treating load-more
		// as successful.
		finishRefresh(success, null);
	}

	public void finishRefresh(boolean success, String message) {
		finishRefreshDetailed(success, true, message);
	}

	public void finishRefreshDetailed(boolean refreshSuccess,
			boolean loadMoreSuccess, String message) {
		// The base class completes the refresh before the message is shown and the footer is set
		// to state 3 or 4.
		super.setRefreshComplete(refreshSuccess);
		setRefreshedMessage(message);
		setLoadingComplete(loadMoreSuccess);
	}

	private void initEmptyView() {
		if (emptyView != null) {
			emptyView.setAutoSwitch(false);
			// Applies the stored color and default message, so settings made before the first
			// attach still take effect.
			emptyView.setBackgroundColor(emptyBackgroundColor);
			emptyView.setMessage(defaultEmptyMessage);
			if (emptyEnabled) {
				setEmptyView(emptyView);
			}
		}
	}

	/**
	 * Setting a listener enables load-more; passing null leaves it enabled, and setLoadMore then
	 * proceeds as if accepted.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		if (listener != null) {
			setLoadMoreEnabled(true);
		}
	}

	public void setLoadMoreEnabled(boolean enabled) {
		// Only a change of the flag touches the footer: enabling sets state 3, disabling sets
		// state 0.
		if (loadMoreEnabled != enabled) {
			loadMoreEnabled = enabled;
			if (enabled) {
				loadMoreFooter.setState(3);
			} else {
				loadMoreFooter.setState(0);
			}
		}
	}

	public void setHasMoreInitially(boolean more) {
		if (loadMoreEnabled && !hasMoreInitialized) {
			loadMoreFooter.setState(0);
			loadMoreFooter
					.setState(more ? 3 : 4);
			hasMoreInitialized = true;
		}
	}

	/**
	 * Unlike setHasMoreInitially, this applies on every call while load-more is enabled.
	 */
	public void setHasMore(boolean more) {
		if (loadMoreEnabled) {
			loadMoreFooter.setState(0);
			loadMoreFooter
					.setState(more ? 3 : 4);
		}
	}

	public void setHasMoreVisible(boolean hasMoreVisible) {
		if (loadMoreEnabled) {
			loadMoreFooter.setHasMoreVisible(hasMoreVisible);
		}
	}

	@Override
	protected void onScrollStateChanged(AbsListView view, int scrollState) {
		if (loadMoreEnabled) {
			ListView lv = getRefreshableView();
			if (lv != null) {
				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Find the last visible child; if it is the footer, load more
					View lastView = null;
					// Scans from the bottom and skips hidden or zero-height children, so a
					// collapsed footer does not count as the last view.
					for (int i = lv.getChildCount() - 1; i >= 0; i--) {
						View v = lv.getChildAt(i);
						if (v != null && v.getVisibility() == View.VISIBLE
								&& v.getHeight() > 0) {
							lastView = v;
							break;
						}
					}
					// An identity check: load-more starts only when the footer is the lowest
					// visible child.
					if (lastView == loadMoreFooter) {
						setLoadMore(EventSource.AUTO);
					}
					break;
				}
			}
		}
	}

	final void setLoadMore(EventSource es) {
		// The listener is asked only when the footer can move to state 2; if it returns false, the
		// footer and loadMoreSource stay unchanged.
		if (loadMoreEnabled && loadMoreFooter.canChangeState(2)) {
			boolean accepted = loadMoreListener != null ? loadMoreListener.onLoadMore(this, es) : true;
			if (accepted) {
				loadMoreSource = es;
				loadMoreFooter.setState(2);
			}
		}
	}

	public void setLoadMoreComplete(boolean success) {
		finishLoadMore(success, null);
	}

	/**
	 * Does nothing if the footer refuses the target state; otherwise the listener hears first,
	 * then the footer changes. Example: finishLoadMore(false, "x") after an AUTO load sets state 4
	 * and shows no toast.
	 */
	public void finishLoadMore(boolean success, String message) {
		if (loadMoreEnabled) {
			int state = success ? 3 : 4;
			if (loadMoreFooter.canChangeState(state)) {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMoreFinished(this);
				}
				loadMoreFooter.setState(state);
				if (loadMoreSource == EventSource.MANUAL) {
					setLoadMoreMessage(message);
				}
				loadMoreSource = null;
			}
		}
	}

	private void prepareLoadMore() {
		if (loadMoreEnabled && loadMoreFooter.canChangeState(1)) {
			loadMoreFooter.setState(1);
		}
	}

	/**
	 * Same state choice as finishLoadMore, but with no listener call or message and loadMoreSource
	 * left as is; used when a refresh finishes.
	 */
	private void setLoadingComplete(boolean success) {
		if (loadMoreEnabled) {
			int state = success ? 3 : 4;
			if (loadMoreFooter.canChangeState(state)) {
				loadMoreFooter.setState(state);
			}
		}
	}

	public void setLoadMoreTextLoad(String text) {
		loadMoreFooter.setLoadText(text);
	}

	public void setLoadMoreTextLoading(String text) {
		loadMoreFooter.setLoadingText(text);
	}

	public void setLoadMoreTextNoMore(String text) {
		loadMoreFooter.setNoMoreText(text);
	}

	private void setLoadMoreMessage(String msg) {
		if (msg != null && msg.length() > 0) {
			if (toast == null)
				toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
			toast.setText(msg);
			toast.show();
		}
	}

	/**
	 * Returns null before the footer exists; it is created in initView.
	 */
	public ViewGroup getLoadMoreLayout() {
		return loadMoreFooter != null ? loadMoreFooter.loadMoreLayout : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepts only when the base class wants to and the gesture detector also reports the
		// event as handled.
		return super.onInterceptTouchEvent(event)
				&& gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		if (handled) {
			// Once the event is handled, this clears any earlier disallow-intercept request on
			// this view and its parents.
			requestDisallowInterceptTouchEvent(false);
		}
		return handled;
	}

	/**
	 * setLoadMore passes AUTO when scrolling stops at the footer; a MANUAL source makes
	 * finishLoadMore show its message.
	 */
	public enum EventSource {
		AUTO, MANUAL
	}
}
