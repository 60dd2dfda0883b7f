/*
 * Configures a pull-to-refresh ScrollView with the app's refresh drawables, label styles, a 30 dp
 * head space and a gesture-checked intercept. Each refresh start stamps the current time. onReset
 * and configuration changes rewrite the last-updated label from that time, formatted by
 * formatLastUpdate with localized suffixes and a per-thread Calendar. Load-more calls here change
 * only the loadMoreEnabled and initialHasMoreSet flags.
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
import android.widget.ScrollView;

import java.util.Calendar;

import com.calreria.libs.util.AndroidVersion;
import com.calreria.wejumppro.R;
import com.calreria.wejumppro.util.AppUtils;

/**
 * 下拉刷新ScrollView
 */
public class TuikorPullToRefreshScrollView extends PullToRefreshScrollView {
	private boolean showLastUpdate;
	/**
	 * formatLastUpdate takes its Calendar from here, one per thread, and overwrites its time on
	 * each call.
	 */
	private ThreadLocal<Calendar> calendarHolder = new ScrollCalendarHolder(this);
	private String lastUpdatePrefix;
	private String todayLabel;
	private String yearSuffix;
	private String monthSuffix;
	private String daySuffix;
	/**
	 * Zero until the first refresh; onReset and onConfigurationChanged relabel only once it is
	 * set.
	 */
	private long lastUpdateTime;
    private GestureDetector gestureDetector;
	private boolean loadMoreEnabled = false;
	private boolean initialHasMoreSet = false;
	
	public TuikorPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		// API 9 guard for setOverScrollMode.
		if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD)
			((ScrollView)getRefreshableView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		setPullAnimationEnabled(false);
		setShowViewWhileRefreshing(true);
		setShowViewWhilePull(true);
		
		Resources resources = this.getResources();
		Drawable drawablePull = resources.getDrawable(R.drawable.ic_pull_to_refresh);
		Drawable drawableRelease = resources.getDrawable(R.drawable.ic_release_to_refresh);
		Drawable drawableRefreshing = resources.getDrawable(R.drawable.loading_animation);
		setPullDrawable(drawablePull, Mode.PULL_DOWN_TO_REFRESH);
		setReleaseDrawable(drawableRelease, Mode.PULL_DOWN_TO_REFRESH);
		// Pull-up swaps the pull and release drawables relative to pull-down.
		setPullDrawable(drawableRelease, Mode.PULL_UP_TO_REFRESH);
		setReleaseDrawable(drawablePull, Mode.PULL_UP_TO_REFRESH);
		setRefreshingDrawable(drawableRefreshing , PullToRefreshBase.Mode.BOTH);
		
		float mainTextSize = resources.getInteger(R.integer.text_size_main);
		ColorStateList mainTextColor = resources.getColorStateList(R.color.main_text_color);	
		setLabelTextSize(mainTextSize, TextType.MAIN);
		setLabelTextColor(mainTextColor, TextType.MAIN);
		float subTextSize = resources.getInteger(R.integer.text_size_sub);
		ColorStateList subTextColor = resources.getColorStateList(R.color.sub_text_color);
		setLabelTextSize(subTextSize, TextType.SUB);
		setLabelTextColor(subTextColor, TextType.SUB);
		
		// Read after setShowViewWhilePull(true). When it is false, the labels stay unloaded and
		// setLastUpdateText does nothing.
		showLastUpdate = getShowViewWhilePull();
		loadLabels();
		
		// A 30 dp head space, converted to pixels.
		setHeadSpaceHeight(AppUtils.dipToPx(30.0F));
		
		// Used by onInterceptTouchEvent.
		gestureDetector = new GestureDetector(getContext(),new ScrollGestureListener(this));	
	}
	
	private void loadLabels() {
		// Strings for the last-update label, reloaded on configuration change so they follow
		// resource changes.
		if(showLastUpdate){
			Resources resources = getResources();
			lastUpdatePrefix = resources.getString(R.string.__lang_last_update_pre);
			yearSuffix = resources.getString(R.string.pull_to_refresh_year);
			monthSuffix = resources.getString(R.string.pull_to_refresh_month);
			daySuffix = resources.getString(R.string.pull_to_refresh_day);
			todayLabel = resources.getString(R.string.pull_to_refresh_today);
		}
	}
	
	private void setLastUpdateText(long lastUpdateTime) {
		if(showLastUpdate){
			// Zero means now. The stored time is then formatted and shown after lastUpdatePrefix.
			if(lastUpdateTime == 0){
				lastUpdateTime = System.currentTimeMillis();
			}
			this.lastUpdateTime = lastUpdateTime;
			
			String lastUpdatedString = formatLastUpdate(lastUpdateTime);
			setLastUpdatedLabel(lastUpdatePrefix + lastUpdatedString);
		}
	}

    private String formatLastUpdate(long lastUpdateTime) {
        // One Calendar is first set to now to read today's date, then reset to the stored time.
        // MONTH is zero-based, hence the +1.
        Calendar calendar = calendarHolder.get();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(lastUpdateTime);
        int lastYear = calendar.get(Calendar.YEAR);
        int lastMonth = calendar.get(Calendar.MONTH) + 1;
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
        int lastHour = calendar.get(Calendar.HOUR_OF_DAY);
        int lastMinute = calendar.get(Calendar.MINUTE);
        // The year is compared first. The same day gives the today label and time, such as 9:05
        // with minutes zero-padded. The same year on another day gives month and day with their
        // suffixes, such as 3, suffix, 7, suffix, 14:30. Any other year puts the year and its
        // suffix in front.
        if (nowYear == lastYear) {
            if (nowMonth == lastMonth && nowDay == lastDay) {
                return String.format("%s %d:%02d", todayLabel, lastHour, lastMinute);
            } else {
                return String.format("%d%s%d%s %d:%02d", lastMonth, monthSuffix, lastDay, daySuffix, lastHour, lastMinute);
            }
        } else {
            return String.format("%d%s%d%s%d%s %d:%02d", lastYear, yearSuffix, lastMonth, monthSuffix, lastDay, daySuffix, lastHour, lastMinute);
        }
    }
    
	@Override
	protected void onReset() {
		super.onReset();
		// Relabels from the stored time, keeping it instead of stamping now.
		if(lastUpdateTime != 0){
			setLastUpdateText(lastUpdateTime);
		}
	}
	
	@Override
	protected void onRefreshStart() {
		super.onRefreshStart();
		
		updateLoadMoreFooter();
	}
	
	@Override
	protected void onRefreshStateChanged(boolean isRefreshing) {
		super.onRefreshStateChanged(isRefreshing);
		if (isRefreshing) {
		   // Zero stamps the current time when a refresh begins.
		   setLastUpdateText(0);
		}
	}

	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Labels reload before the label is rebuilt from the stored time.
		loadLabels();
		if(lastUpdateTime != 0){
			setLastUpdateText(lastUpdateTime);
		}
	}
	
	@Override
	public void setRefreshComplete(boolean loadComplete) {
		// Delegates with no message and hasMore set to true.
		setRefreshCompleteWithMessage(loadComplete, null);
	}
	
	public void setRefreshCompleteWithMessage(boolean loadComplete, String message) {
		completeRefresh(loadComplete, true, message);
	}
	
	public void completeRefresh(boolean loadComplete, boolean hasMore, String message) {
		// Only loadComplete reaches the base class here.
		super.setRefreshComplete(loadComplete);
	}
	
	public void setOnLoadMoreListener(ScrollLoadMoreListener listener) {
		// A non-null listener turns load more on; a null one leaves it unchanged.
		if (listener != null) {
			setLoadMoreEnabled(true);
		}
	}
	
	public void setLoadMoreEnabled(boolean enabled) {
		if (loadMoreEnabled != enabled) {
			loadMoreEnabled = enabled;
		}
	}
	
	public void setHasMoreInitially(boolean hasMore) {
		// Ignored while load more is off; otherwise only the first call sets the flag.
		if (!loadMoreEnabled || initialHasMoreSet)
			return;
		
		initialHasMoreSet = true;
	}
	
	public void setHasMore(boolean hasMore) {
		if (loadMoreEnabled) {
		}
	}
	
	public void setHasMoreVisible(boolean visible) {
		if (loadMoreEnabled) {
		}
	}
	
	public void setLoadMoreComplete(boolean hasMore) {
        if (!loadMoreEnabled)
            return;
	}
	
	private void updateLoadMoreFooter() {
		if (!loadMoreEnabled)
            return;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepts only when the base class would and the gesture detector consumes the event;
		// the detector sees only those events.
		if (!super.onInterceptTouchEvent(event))
			return false;
		
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = super.dispatchTouchEvent(ev);
		
		if (result) {
			// Handled events clear children's disallow-intercept requests here and, through
			// ViewGroup, up the parent chain.
			requestDisallowInterceptTouchEvent(false);
		}
		
		return result;
	}
}
