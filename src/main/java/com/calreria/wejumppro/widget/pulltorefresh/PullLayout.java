/*
 * Builds a vertical pull-to-refresh layout: the top header, a wrapper holding the refreshable view
 * with all the space left over, and the bottom header. Touch events pass through trackPull, which
 * starts a pull once a vertical move passes the touch slop and the view is at that edge;
 * onTouchEvent then turns finger travel into header height and header state. Release past the
 * header's full height calls startRefresh, and completeRefresh later undoes it. The fields
 * refreshing, dragging and the start/end flags are shared by these paths, and every step is handed
 * to abstract methods the families implement.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * What both pull-to-refresh families (PullToRefreshBase, CustomPullToRefreshBase) do alike: a
 * header above the refreshable view and one below it, the vertical pull gesture, and the refresh
 * state. A pull that reaches the header's full height and is released starts a refresh; the
 * families turn these steps into their own hooks and listeners.
 */
abstract class PullLayout extends LinearLayout {
	/**
	 * Finger travel is divided by this, so a 300 px drag shows a 150 px pull.
	 */
	private static final float FRICTION = 2f;
	/** How long the header stays, showing what callers set for the outcome, after a refresh. */
	private static final int COMPLETE_DELAY = 400;

	/**
	 * startHeader sits above the content wrapper and endHeader sits below it.
	 */
	final PullHeader startHeader, endHeader;
	final FrameLayout contentWrapper;
	/**
	 * The smallest vertical finger travel, in px, that may begin a pull.
	 */
	private final int touchSlop;
	/**
	 * By default only the start (top) header can be pulled; setModes changes this.
	 */
	private boolean startEnabled = true, endEnabled = false;
	private boolean pullAnimationEnabled = true, showViewWhileRefreshing = true, showViewWhilePull = true;
	/**
	 * refreshing is true from startRefresh to completeRefresh; dragging is true from the MOVE that
	 * begins a pull until UP or CANCEL; draggingStart and refreshingStart record which header the
	 * pull or the refresh uses, so completeRefresh resets the same header.
	 */
	private boolean refreshing, dragging, draggingStart, refreshingStart;
	/**
	 * downX/downY come from ACTION_DOWN and serve the slop test; dragStartY is the y of the MOVE
	 * that began the pull, so the slop travel is not counted in the pull distance.
	 */
	private float downX, downY, dragStartY;
	/**
	 * The last computed pull distance, read on release to decide whether to refresh.
	 */
	private int pullDistance;
	/**
	 * Posted by completeRefresh and shrinks both headers to zero; it skips itself if a refresh or
	 * a drag began in the meantime, and both of those also remove it from the queue.
	 */
	private final Runnable collapse = new Runnable() {
		public void run() {
			if (!refreshing && !dragging) {
				moveHeader(startHeader, 0);
				moveHeader(endHeader, 0);
			}
		}
	};

	PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		startHeader = new PullHeader(context, true);
		endHeader = new PullHeader(context, false);
		// createContent runs inside this constructor, before subclass constructors and field
		// initializers have run, so implementations cannot rely on subclass fields being set yet.
		View content = createContent(context, attrs);
		contentWrapper = new FrameLayout(context);
		contentWrapper.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Height 0 with weight 1 makes the wrapper take whatever height the headers leave.
		addView(contentWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Runs after the other views are added, so the default placement at index 0 puts the
		// header above the wrapper.
		placeStartHeader(content, startHeader);
	}

	/** Creates the refreshable view; called once from the constructor. */
	abstract View createContent(Context context, AttributeSet attrs);

	/** Puts the top header in place: above the refreshable view, unless a family puts it inside. */
	void placeStartHeader(View content, PullHeader header) {
		// Index 0 puts the header before the content wrapper in the vertical order.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Consulted only on a MOVE that could begin a pull from the start, never during a pull or a
	 * refresh.
	 */
	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	// Steps of a pull and of a refresh, which each family hands on to its hooks and listeners.
	abstract void pullStarted(boolean start);

	/**
	 * distance is never negative and is not capped at fullHeight.
	 */
	abstract void pulled(boolean start, int distance, int fullHeight);

	/**
	 * Called only when the pull crosses fullHeight in either direction; reached is true on the way
	 * out.
	 */
	abstract void thresholdCrossed(boolean start, boolean reached);

	/**
	 * refresh is true only for ACTION_UP at or past the full height; a CANCEL always passes false.
	 */
	abstract void released(boolean start, boolean refresh);

	abstract void refreshStarted(boolean start);

	abstract void refreshEnded();

	/** After a pull that did not refresh and after a refresh. */
	abstract void headerReset();

	void setModes(boolean start, boolean end) {
		startEnabled = start;
		endEnabled = end;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setPullAnimationEnabled(boolean enabled) {
		pullAnimationEnabled = enabled;
	}

	public void setShowViewWhileRefreshing(boolean show) {
		showViewWhileRefreshing = show;
	}

	public void setShowViewWhilePull(boolean show) {
		showViewWhilePull = show;
	}

	public boolean getShowViewWhilePull() {
		return showViewWhilePull;
	}

	PullHeader header(boolean start) {
		return start ? startHeader : endHeader;
	}

	/**
	 * state is one of the PullHeader state constants, and start/end choose which headers take the
	 * drawable.
	 */
	void setHeaderDrawable(int state, Drawable drawable, boolean start, boolean end) {
		if (start)
			startHeader.setDrawable(state, drawable);
		if (end)
			endHeader.setDrawable(state, drawable);
	}

	/**
	 * main chooses the main label instead of the sub label, on both headers.
	 */
	void setHeaderTextSize(boolean main, float sp) {
		startHeader.setTextSize(main, sp);
		endHeader.setTextSize(main, sp);
	}

	void setHeaderTextColor(boolean main, ColorStateList color) {
		startHeader.setTextColor(main, color);
		endHeader.setTextColor(main, color);
	}

	/** Starts a refresh as a released pull from the start (or end) would. */
	void startRefresh(boolean start) {
		// A second start while a refresh runs is ignored, so refreshStarted fires once per
		// refresh.
		if (refreshing)
			return;
		refreshing = true;
		refreshingStart = start;
		// Otherwise a collapse still pending from an earlier completion would shrink the header in
		// the middle of this refresh.
		removeCallbacks(collapse);
		PullHeader header = header(start);
		header.setState(PullHeader.REFRESHING);
		// With showViewWhileRefreshing off, the header goes into the REFRESHING state but is moved
		// to height 0.
		moveHeader(header, showViewWhileRefreshing ? header.getFullHeight() : 0);
		refreshStarted(start);
	}

	/** Ends a refresh: the header returns to its pull state, then hides after a moment. */
	void completeRefresh() {
		if (!refreshing)
			return;
		// Cleared before the delayed collapse is posted, because collapse does nothing while
		// refreshing is true.
		refreshing = false;
		header(refreshingStart).setState(PullHeader.PULL);
		refreshEnded();
		headerReset();
		// COMPLETE_DELAY ms later both headers shrink to zero, unless a new refresh or drag has
		// begun by then.
		postDelayed(collapse, COMPLETE_DELAY);
	}

	private void moveHeader(final PullHeader header, int height) {
		// With animation off the header jumps straight to the target height.
		if (!pullAnimationEnabled) {
			header.setVisibleHeight(height);
			return;
		}
		// Animates over 200 ms from the header's current visible height, so a half-shown header
		// eases out from where it is.
		ValueAnimator animator = ValueAnimator.ofInt(header.getVisibleHeight(), height).setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				header.setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/** Decides from DOWN and MOVE whether a pull begins; true while one goes on. */
	private boolean trackPull(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Each new gesture starts out not dragging.
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull already running, or a refresh, blocks the start of another pull.
			if (dragging || refreshing)
				break;
			float dy = ev.getY() - downY;
			// The vertical travel must exceed both the slop and the horizontal travel; for
			// example, with a slop of 8, dy 10 and dx 12 count as horizontal and start no pull.
			if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX))
				break;
			// A positive dy (finger moving down) chooses the start header, which must be enabled
			// and ready; a negative dy chooses the end header.
			if (dy > 0 ? startEnabled && isReadyForPullStart() : endEnabled && isReadyForPullEnd()) {
				dragging = true;
				draggingStart = dy > 0;
				dragStartY = ev.getY();
				pullDistance = 0;
				removeCallbacks(collapse);
				header(draggingStart).setState(PullHeader.PULL);
				pullStarted(draggingStart);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// True makes onInterceptTouchEvent take the rest of the gesture away from the refreshable
		// view.
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackPull(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			trackPull(ev);
			// Claims the DOWN only when no refresh runs and some mode is on, so that the later
			// events of a gesture nothing below consumed still arrive here.
			return !refreshing && (startEnabled || endEnabled);
		}
		if (!dragging) {
			// While not dragging, a MOVE that reaches here directly may still begin a pull.
			return action == MotionEvent.ACTION_MOVE && trackPull(ev);
		}
		PullHeader header = header(draggingStart);
		int fullHeight = header.getFullHeight();
		if (action == MotionEvent.ACTION_MOVE) {
			// Travel is measured from dragStartY and is positive in the pull direction: downward
			// for the start header, upward for the end header.
			float moved = draggingStart ? ev.getY() - dragStartY : dragStartY - ev.getY();
			// For example, a move of 250 px gives 125; moving back past the start point gives 0.
			pullDistance = Math.max(0, Math.round(moved / FRICTION));
			// With showViewWhilePull off the header keeps its height, but states and callbacks
			// still follow the pull.
			if (showViewWhilePull)
				header.setVisibleHeight(pullDistance);
			boolean reached = pullDistance >= fullHeight;
			// Fires only on a change: with fullHeight 120, a pull going from 119 to 121 switches
			// to RELEASE, and going back to 110 switches to PULL.
			if (reached != (header.getState() == PullHeader.RELEASE)) {
				header.setState(reached ? PullHeader.RELEASE : PullHeader.PULL);
				thresholdCrossed(draggingStart, reached);
			}
			pulled(draggingStart, pullDistance, fullHeight);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			// For example, with fullHeight 120, UP at 130 refreshes, UP at 100 does not, and
			// CANCEL never does.
			boolean refresh = action == MotionEvent.ACTION_UP && pullDistance >= fullHeight;
			released(draggingStart, refresh);
			if (refresh) {
				startRefresh(draggingStart);
			} else {
				header.setState(PullHeader.PULL);
				moveHeader(header, 0);
				headerReset();
			}
		}
		// Every event of a pull in progress is consumed here.
		return true;
	}

	static boolean isListAtStart(AbsListView list) {
		View first = list.getChildAt(0);
		// An empty list counts as at its start; otherwise the first item must be shown and its top
		// must sit at or below the top padding.
		return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
	}

	static boolean isListAtEnd(AbsListView list) {
		View last = list.getChildAt(list.getChildCount() - 1);
		// An empty list counts as at its end; otherwise the last item must be shown and its bottom
		// must lie within the bottom padding.
		return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
