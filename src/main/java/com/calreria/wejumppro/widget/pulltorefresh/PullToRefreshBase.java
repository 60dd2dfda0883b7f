/*
 * Turns PullLayout's start/end steps into this family's Mode and Direction: start means pull-down,
 * end means pull-up. Each step calls the subclass hook first where there is one, then each
 * listener that is set, skipping those left null. Scroll changes of the refreshable view go to the
 * scroll listeners, and a touch-intercept listener can claim events before the pull tracking sees
 * them.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the old pull-to-refresh family (TuiKorPullToRefreshListView, PullToRefreshScrollView):
 * a refreshable view with a pull header per Mode. A pull released past the header's height starts
 * a refresh; setRefreshComplete ends it. Subclasses follow through the protected hooks, screens
 * through the listeners of this package.
 */
public abstract class PullToRefreshBase extends PullLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public enum TextType {
		MAIN, SUB
	}

	public enum Direction {
		PULL_DOWN, PULL_UP
	}

	/**
	 * Assigned in createContent during PullLayout's constructor, before this class's own
	 * constructor body runs.
	 */
	protected View refreshableView;
	/**
	 * All listeners start as null and are only called when set.
	 */
	private RefreshListener refreshListener;
	private PullListener pullListener;
	private RefreshEventListener refreshEventListener;
	private RefreshStateListener refreshStateListener;
	private ScrollListener scrollListener;
	private ScrollChangeListener scrollChangeListener;
	private TouchInterceptListener touchInterceptListener;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	/**
	 * The mode is applied after construction, so until then only pull from the start is enabled.
	 */
	public PullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		setMode(mode);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	final View createContent(Context context, AttributeSet attrs) {
		refreshableView = createRefreshableView(context, attrs);
		// A View keeps a single scroll-change listener, so setting another one on the refreshable
		// view stops these forwards.
		refreshableView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
				if (scrollListener != null)
					scrollListener.onScrollChanged(PullToRefreshBase.this, l, t, oldl, oldt);
				if (scrollChangeListener != null)
					scrollChangeListener.onScrollPositionChanged(PullToRefreshBase.this, l, t, oldl, oldt);
			}
		});
		return refreshableView;
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		// PULL_DOWN_TO_REFRESH enables only the start, PULL_UP_TO_REFRESH only the end, and BOTH
		// (or null) enables both.
		setModes(mode != Mode.PULL_UP_TO_REFRESH, mode != Mode.PULL_DOWN_TO_REFRESH);
	}

	/** This family shows no indicator (PullIndicatorLayout belongs to the custom family). */
	public void setShowIndicator(boolean show) {
	}

	public void setPullDrawable(Drawable drawable, Mode mode) {
		setDrawable(PullHeader.PULL, drawable, mode);
	}

	public void setReleaseDrawable(Drawable drawable, Mode mode) {
		setDrawable(PullHeader.RELEASE, drawable, mode);
	}

	public void setRefreshingDrawable(Drawable drawable, Mode mode) {
		setDrawable(PullHeader.REFRESHING, drawable, mode);
	}

	public void setLoadingDrawable(Drawable drawable, Mode mode) {
		setRefreshingDrawable(drawable, mode);
	}

	private void setDrawable(int state, Drawable drawable, Mode mode) {
		// Uses the same mapping as setMode: BOTH sets the drawable on both headers.
		setHeaderDrawable(state, drawable, mode != Mode.PULL_UP_TO_REFRESH, mode != Mode.PULL_DOWN_TO_REFRESH);
	}

	/** Text size in sp. */
	public void setLabelTextSize(float size, TextType type) {
		// Any type other than MAIN sizes the sub label.
		setHeaderTextSize(type == TextType.MAIN, size);
	}

	public void setLabelTextColor(ColorStateList color, TextType type) {
		setHeaderTextColor(type == TextType.MAIN, color);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		// Both headers show the same sub label.
		startHeader.setSubLabel(label);
		endHeader.setSubLabel(label);
	}

	/** Space in px above the header's content. */
	public void setHeadSpaceHeight(int px) {
		// Only the start header takes the head space.
		startHeader.setHeadSpace(px);
	}

	/** Ends the refresh; loadComplete tells subclasses whether all was loaded. */
	public void setRefreshComplete(boolean loadComplete) {
		// Does nothing when no refresh is running.
		completeRefresh();
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullListener(PullListener listener) {
		pullListener = listener;
	}

	public void setRefreshEventListener(RefreshEventListener listener) {
		refreshEventListener = listener;
	}

	public void setRefreshStateListener(RefreshStateListener listener) {
		refreshStateListener = listener;
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void setScrollChangeListener(ScrollChangeListener listener) {
		scrollChangeListener = listener;
	}

	/** A listener returning true takes the touch from the refreshable view. */
	public void setTouchInterceptListener(TouchInterceptListener listener) {
		touchInterceptListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Consulted on every event; returning true skips the pull tracking for that event and
		// sends the gesture to onTouchEvent.
		if (touchInterceptListener != null && touchInterceptListener.onTouchIntercept(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	// ---- hooks for subclasses

	/** The header went back to its pull state (after a short pull or a refresh). */
	protected void onReset() {
	}

	protected void onRefreshStart() {
	}

	protected void onRefreshStateChanged(boolean isRefreshing) {
	}

	/** Puts the header back to its pull state. */
	protected void resetHeader() {
		// Subclasses that override this replace the reset of both headers unless they call super.
		startHeader.setState(PullHeader.PULL);
		endHeader.setState(PullHeader.PULL);
	}

	/** A pull was released; pullToRefresh tells whether it starts a refresh. */
	protected void onReleased(boolean pullToRefresh) {
	}

	// ---- steps of PullLayout

	private static Direction direction(boolean start) {
		return start ? Direction.PULL_DOWN : Direction.PULL_UP;
	}

	@Override
	final void pullStarted(boolean start) {
		if (pullListener != null)
			pullListener.onPullStarted(this, direction(start));
		if (refreshEventListener != null)
			refreshEventListener.onPullStart(this);
	}

	@Override
	final void pulled(boolean start, int distance, int fullHeight) {
		if (pullListener != null)
			pullListener.onPulling(this, direction(start), distance);
	}

	/**
	 * Threshold crossings reach no hook or listener in this family; PullLayout still switches the
	 * header state.
	 */
	@Override
	final void thresholdCrossed(boolean start, boolean reached) {
	}

	@Override
	final void released(boolean start, boolean refresh) {
		// The subclass hook runs before the pull listener.
		onReleased(refresh);
		if (pullListener != null)
			pullListener.onPullReleased(this, direction(start));
	}

	@Override
	final void refreshStarted(boolean start) {
		// Hooks run before listeners, and refreshListener.onRefresh comes last; this order holds
		// for a refresh started from code too.
		onRefreshStart();
		onRefreshStateChanged(true);
		if (refreshEventListener != null)
			refreshEventListener.onRefreshBegin(this);
		if (refreshStateListener != null)
			refreshStateListener.onRefreshStart(this);
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	@Override
	final void refreshEnded() {
		// Runs from completeRefresh, before headerReset.
		onRefreshStateChanged(false);
		if (refreshStateListener != null)
			refreshStateListener.onRefreshEnd(this);
		if (refreshEventListener != null)
			refreshEventListener.onRefreshComplete(this);
	}

	@Override
	final void headerReset() {
		// Called after a release that did not refresh and after each completed refresh.
		resetHeader();
		onReset();
	}
}
