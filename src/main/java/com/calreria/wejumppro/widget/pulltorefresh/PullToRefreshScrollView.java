/*
 * A pull-to-refresh container built on the base class, whose refreshable view is a ScrollView. The
 * constructor's init sets up the drawables, the label text styles and the last-updated strings,
 * and stores the 'show view while pull' flag. That flag gates both loadLabels and
 * setLastUpdateText. A release that triggers a refresh records the current time. Header resets and
 * configuration changes then redraw that time through formatLastUpdate. Touch interception is
 * narrowed by a GestureDetector, so the container takes over only scrolls that are mostly
 * vertical.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.calreria.libs.util.AndroidVersion;
import com.calreria.wejumppro.R;

import java.util.Calendar;

public class PullToRefreshScrollView extends PullToRefreshBase {

    private boolean showViewWhilePullEnabled;

    private String lastUpdatedPrefix;
    private String yearSuffixLabel;
    private String monthDaySeparatorLabel;
    private String daySuffixLabel;
    private String todayTimeLabel;

    private long lastUpdateTime;

    private GestureDetector gestureDetector;

    /**
     * Each thread gets its own Calendar, which formatLastUpdate reuses instead of allocating one
     * per call.
     */
    private ThreadLocal<Calendar> calendarLocal = new CalendarThreadLocal();

    private static class CalendarThreadLocal extends ThreadLocal<Calendar> {

        protected Calendar initialValue() {
            return Calendar.getInstance();
        }
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollView(context, attrs);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Overscroll glow is switched off only on API levels that have setOverScrollMode. The cast
        // holds because createRefreshableView returns createScrollView's ScrollView.
        if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            ((ScrollView) getRefreshableView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        setPullAnimationEnabled(false);
        setShowViewWhileRefreshing(true);
        setShowViewWhilePull(true);

        Drawable downArrow = getResources().getDrawable(2130837811);
        Drawable refreshing = getResources().getDrawable(2130837812);
        Drawable nothing = getResources().getDrawable(2130837810);

        setPullDrawable(downArrow, Mode.PULL_DOWN_TO_REFRESH);
        setReleaseDrawable(refreshing, Mode.PULL_DOWN_TO_REFRESH);

        // The two modes use the same two drawables with their pull and release roles swapped.
        setPullDrawable(refreshing, Mode.PULL_UP_TO_REFRESH);
        setReleaseDrawable(downArrow, Mode.PULL_UP_TO_REFRESH);

        setLoadingDrawable(nothing, Mode.BOTH);

        // set text
        float mainSize = getResources().getInteger(2131427333);
        ColorStateList mainColors = getResources().getColorStateList(2131034205);

        setLabelTextSize(mainSize, TextType.MAIN);
        setLabelTextColor(mainColors, TextType.MAIN);

        float subSize = getResources().getInteger(2131427334);
        ColorStateList subColors = getResources().getColorStateList(2131034206);

        setLabelTextSize(subSize, TextType.SUB);
        setLabelTextColor(subColors, TextType.SUB);

        // Get 'Show View While Pull' setting
        showViewWhilePullEnabled = getShowViewWhilePull();

        // Loading View Strings
        loadLabels();

        gestureDetector = new GestureDetector(getContext(), new TouchGestureListener());
    }

    /**
     * Override this to supply a ScrollView subclass; the fixed id is kept on whatever view is
     * returned.
     */
    protected ScrollView createScrollView(Context context, AttributeSet attrs) {
        ScrollView view = new ScrollView(context, attrs);
        view.setId(R.id.scrollview);
        return view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pulling down may start only when the content is scrolled fully to the top.
        return ((ScrollView) refreshableView).getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = ((ScrollView) refreshableView).getChildAt(0);
        if (null != scrollViewChild) {
            // The end is reached once the scroll offset covers the child's overflow. For example,
            // with a 1500 px child in a 500 px view, the pull is ready at scrollY 1000 or more.
            // With no child, the method returns false.
            return ((ScrollView) refreshableView).getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        loadLabels();

        // lastUpdateTime stays 0 until the first refreshing release, so the label is not filled
        // before then.
        if (lastUpdateTime != 0) {
            setLastUpdateText(lastUpdateTime);
        }
    }

    @Override
    protected void resetHeader() {
        super.resetHeader();

        if (lastUpdateTime != 0) {
            setLastUpdateText(lastUpdateTime);
        }
    }

    @Override
    protected void onReleased(boolean pullToRefresh) {
        super.onReleased(pullToRefresh);

        if (pullToRefresh) {
            // Passing 0 tells setLastUpdateText to stamp the current time.
            setLastUpdateText(0);
        }
    }

    private void setLastUpdateText(long lastUpdate) {

        // When the flag is off, the labels were never loaded, so nothing is recorded or shown.
        if (showViewWhilePullEnabled) {

            if (lastUpdate == 0) {
                lastUpdate = System.currentTimeMillis();
            }

            lastUpdateTime = lastUpdate;
            setLastUpdatedLabel(lastUpdatedPrefix + formatLastUpdate(lastUpdate));
        }
    }

    private void loadLabels() {
        if (showViewWhilePullEnabled) {
            lastUpdatedPrefix = getResources().getString(2131231093);
            yearSuffixLabel = getResources().getString(2131231089);
            monthDaySeparatorLabel = getResources().getString(2131231090);
            daySuffixLabel = getResources().getString(2131231091);
            todayTimeLabel = getResources().getString(2131231092);
        }
    }

    private String formatLastUpdate(long updateTime) {
        // Both names refer to the same per-thread Calendar, so every 'now' field must be read
        // before setTimeInMillis(updateTime) overwrites it.
        final Calendar thenCalendar = calendarLocal.get();
        final Calendar nowCalendar = calendarLocal.get();

        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        final int nowYear = nowCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to both months before formatting.
        final int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
        final int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        thenCalendar.setTimeInMillis(updateTime);
        final int thenYear = thenCalendar.get(Calendar.YEAR);
        final int thenMonth = thenCalendar.get(Calendar.MONTH) + 1;
        final int thenDay = thenCalendar.get(Calendar.DAY_OF_MONTH);

        final int thenHour = thenCalendar.get(Calendar.HOUR_OF_DAY);
        final int thenMinute = thenCalendar.get(Calendar.MINUTE);

        // In a different year, the full date and time are shown. Minutes are zero-padded, so 9 h 5
        // min prints as 9:05.
        if (nowYear != thenYear) {
            return String.format("%d%s%d%s%d%s %d:%02d", thenYear, yearSuffixLabel, thenMonth, monthDaySeparatorLabel, thenDay,
                    daySuffixLabel, thenHour, thenMinute);
        }

        // This branch runs only within the same year. A differing month or day drops the year;
        // otherwise the today label is shown with the time.
        if (nowMonth != thenMonth || nowDay != thenDay) {
            return String.format("%d%s%d%s %d:%02d", thenMonth, monthDaySeparatorLabel, thenDay, daySuffixLabel, thenHour, thenMinute);
        }

        return String.format("%s %d:%02d", todayTimeLabel, thenHour, thenMinute);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event is intercepted only when the base class wants it and the detector reports a
        // scroll. For example, a move of dx 3, dy 10 qualifies; a tap-down does not.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);
		if(ret){
			// When the event is handled, ancestors are allowed to intercept again, undoing any
			// earlier disallow request.
			requestDisallowInterceptTouchEvent(false);
		}
		return ret;
	}
    // ===========================================================
    // Inner classes and Interfaces
    // ===========================================================

    class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
                final float distanceY) {
            // A scroll step counts as vertical when its Y distance is larger than its X distance.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
