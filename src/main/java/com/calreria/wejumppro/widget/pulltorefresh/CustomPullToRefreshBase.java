/*
 * Turns PullLayout's gesture steps into the public pull-to-refresh API. PullLayout's createContent
 * gets the content from the subclass's createRefreshableView. Mode chooses which edges can be
 * pulled, and header labels, drawables and text styles are forwarded to the headers. The step
 * overrides pass events on to the two listeners and the subclass hooks. Indicators are rebuilt
 * whenever the mode or the show flag changes, and are rechecked at every refresh start and end and
 * whenever a subclass reports a scroll.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh family the app's lists use (CustomTuiKorPullToRefreshListView): a
 * refreshable view T with a pull header per Mode, pull events for OnPullEventListener, refresh
 * events for OnRefreshListener, and, when shown, a PullIndicatorLayout while a pull may start.
 */
public abstract class CustomPullToRefreshBase<T extends View> extends PullLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
	}

	public enum TextType {
		MAIN, SUB, BOTH
	}

	public enum Direction {
		PULL_DOWN, PULL_UP
	}

	/**
	 * Set only in createContent; getRefreshableView returns it without a cast.
	 */
	private T refreshableView;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener refreshListener;
	private OnPullEventListener pullEventListener;
	/**
	 * Remembered so setMode can rebuild the indicators for the edges of the new mode.
	 */
	private boolean showIndicator;
	private PullIndicatorLayout startIndicator, endIndicator;

	public CustomPullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public CustomPullToRefreshBase(Context context, Mode mode) {
		this(context, (AttributeSet) null);
		setMode(mode);
	}

	public CustomPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	final View createContent(Context context, AttributeSet attrs) {
		refreshableView = createRefreshableView(context, attrs);
		return refreshableView;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// Maps Mode to two edge flags: PULL_DOWN_TO_REFRESH gives only the top, PULL_UP_TO_REFRESH
		// only the bottom, BOTH gives both.
		setModes(mode != Mode.PULL_UP_TO_REFRESH, mode != Mode.PULL_DOWN_TO_REFRESH);
		// Rebuilding here drops the arrow of an edge the new mode no longer pulls and adds one for
		// a newly pullable edge.
		setShowIndicator(showIndicator);
	}

	/** true starts a refresh from the top, as a released pull does; false ends it. */
	public void setRefreshing(boolean refreshing) {
		if (refreshing)
			startRefresh(true);
		else
			setRefreshComplete(true);
	}

	/** Ends the refresh; onRefreshEnded runs before this returns. */
	public void setRefreshComplete(boolean success) {
		completeRefresh();
	}

	public void setPullLabel(CharSequence label) {
		setLabel(PullHeader.PULL, label);
	}

	public void setReleaseLabel(CharSequence label) {
		setLabel(PullHeader.RELEASE, label);
	}

	public void setRefreshingLabel(CharSequence label) {
		setLabel(PullHeader.REFRESHING, label);
	}

	private void setLabel(int state, CharSequence label) {
		// Every label goes to both headers, so the top and the bottom always show the same text
		// for a given state.
		startHeader.setLabel(state, label);
		endHeader.setLabel(state, label);
	}

	public void setPullDrawable(Drawable drawable, Mode mode) {
		setDrawable(PullHeader.PULL, drawable, mode);
	}

	public void setReleaseDrawable(Drawable drawable, Mode mode) {
		setDrawable(PullHeader.RELEASE, drawable, mode);
	}

	public void setLoadingDrawable(Drawable drawable, Mode mode) {
		setDrawable(PullHeader.REFRESHING, drawable, mode);
	}

	/** For both modes; an AnimationDrawable runs while refreshing. */
	public void setLoadingDrawable(Drawable drawable) {
		setLoadingDrawable(drawable, Mode.BOTH);
	}

	private void setDrawable(int state, Drawable drawable, Mode mode) {
		// Uses the same edge mapping as setMode, so Mode.BOTH sets the drawable in both headers.
		setHeaderDrawable(state, drawable, mode != Mode.PULL_UP_TO_REFRESH, mode != Mode.PULL_DOWN_TO_REFRESH);
	}

	/** Text size in sp. */
	public void setTextSize(float size, TextType type) {
		for (boolean main : mains(type))
			setHeaderTextSize(main, size);
	}

	public void setTextColor(ColorStateList color, TextType type) {
		for (boolean main : mains(type))
			setHeaderTextColor(main, color);
	}

	public void setTextColor(int color, TextType type) {
		setTextColor(ColorStateList.valueOf(color), type);
	}

	private static boolean[] mains(TextType type) {
		// BOTH expands to main then sub; MAIN gives {true} and SUB gives {false}.
		return type == TextType.BOTH ? new boolean[] { true, false } : new boolean[] { type == TextType.MAIN };
	}

	/** Shows an arrow (PullIndicatorLayout) at each pullable edge while a pull may start there. */
	public void setShowIndicator(boolean show) {
		showIndicator = show;
		// The old indicators are removed before any new ones are made, so repeated calls never
		// stack arrows.
		contentWrapper.removeView(startIndicator);
		contentWrapper.removeView(endIndicator);
		// An indicator exists only when shown and the mode pulls that edge. For example, show with
		// PULL_UP_TO_REFRESH leaves startIndicator null.
		startIndicator = show && mode != Mode.PULL_UP_TO_REFRESH ? addIndicator(Mode.PULL_DOWN_TO_REFRESH, Gravity.TOP) : null;
		endIndicator = show && mode != Mode.PULL_DOWN_TO_REFRESH ? addIndicator(Mode.PULL_UP_TO_REFRESH, Gravity.BOTTOM) : null;
		updateIndicators();
	}

	private PullIndicatorLayout addIndicator(Mode mode, int gravity) {
		PullIndicatorLayout indicator = new PullIndicatorLayout(getContext(), mode);
		contentWrapper.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity | Gravity.RIGHT));
		return indicator;
	}

	/** Called when the refreshable view scrolled or the refresh state changed. */
	void updateIndicators() {
		if (startIndicator != null)
			showIndicator(startIndicator, !isRefreshing() && isReadyForPullStart());
		if (endIndicator != null)
			showIndicator(endIndicator, !isRefreshing() && isReadyForPullEnd());
	}

	private static void showIndicator(PullIndicatorLayout indicator, boolean show) {
		// Returns early when the indicator already has the wanted state, so frequent scroll calls
		// don't restart its animation.
		if (show == indicator.isShowing())
			return;
		if (show)
			indicator.startPullAnimation();
		else
			indicator.startResetAnimation();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener listener) {
		pullEventListener = listener;
	}

	// ---- hooks for subclasses

	protected void onRefreshStarted() {
	}

	protected void onRefreshEnded() {
	}

	/**
	 * Called with true just before onRefreshStarted, and with false just before onRefreshEnded.
	 */
	protected void onRefreshStateChanged(boolean refreshing) {
	}

	// ---- steps of PullLayout

	private static Direction direction(boolean start) {
		// start means the top edge, so start true maps to PULL_DOWN.
		return start ? Direction.PULL_DOWN : Direction.PULL_UP;
	}

	@Override
	final void pullStarted(boolean start) {
		if (pullEventListener != null)
			pullEventListener.onPullStart(this, direction(start));
	}

	@Override
	final void pulled(boolean start, int distance, int fullHeight) {
		if (pullEventListener != null)
			pullEventListener.onPullProgress(this, direction(start), distance / (float) Math.max(1, fullHeight));
	}

	@Override
	final void thresholdCrossed(boolean start, boolean reached) {
		// Turns the arrow of the pulled edge as the pull crosses the refresh distance one way or
		// the other; nothing happens when that edge has no indicator.
		PullIndicatorLayout indicator = start ? startIndicator : endIndicator;
		if (indicator != null) {
			if (reached)
				indicator.rotateArrowUp();
			else
				indicator.rotateArrowDown();
		}
	}

	@Override
	final void released(boolean start, boolean refresh) {
		if (pullEventListener != null)
			pullEventListener.onPullEnd(this, direction(start));
	}

	/**
	 * The listener runs once the header is in place, posted, so that a refresh started from a
	 * caller's layout or draw (setRefreshing) changes the list outside that frame.
	 */
	@Override
	final void refreshStarted(final boolean start) {
		// The hooks and the indicators update at once; only the listener call is deferred.
		onRefreshStateChanged(true);
		onRefreshStarted();
		updateIndicators();
		post(new Runnable() {
			public void run() {
				// The listener is read when the posted task runs, so a listener set or cleared in
				// between is the one that counts.
				if (refreshListener != null) {
					if (start)
						refreshListener.onPullDownToRefresh(CustomPullToRefreshBase.this);
					else
						refreshListener.onPullUpToRefresh(CustomPullToRefreshBase.this);
				}
			}
		});
	}

	@Override
	final void refreshEnded() {
		onRefreshStateChanged(false);
		onRefreshEnded();
		// Rechecks the indicators now that the refresh is over, so an arrow can come back at an
		// edge the content still rests on.
		updateIndicators();
	}

	@Override
	final void headerReset() {
		if (refreshListener != null)
			refreshListener.onPullReset(this);
	}
}
