/*
 * A CalendarHolder subtype whose constructor takes the owner list but stores nothing.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/** Calendar per thread of TuiKorPullToRefreshListView. */
class ListCalendarHolder extends CalendarHolder {
	ListCalendarHolder(TuiKorPullToRefreshListView owner) {
	}
}
