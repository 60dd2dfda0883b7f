/*
 * The constructor takes the owning scroll view and keeps no reference to it.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/** Calendar per thread of TuikorPullToRefreshScrollView (taken as its base class). */
class ScrollCalendarHolder extends CalendarHolder {
	ScrollCalendarHolder(PullToRefreshScrollView owner) {
	}
}
