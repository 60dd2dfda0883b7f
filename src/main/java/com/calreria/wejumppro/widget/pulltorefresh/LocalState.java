package com.calreria.wejumppro.widget.pulltorefresh;

/** Calendar per thread of CustomTuiKorPullToRefreshListView. */
class LocalState extends CalendarHolder {
	/**
	 * A CalendarHolder subtype whose constructor takes the owner list but stores nothing.
	 */
	LocalState(CustomTuiKorPullToRefreshListView owner) {
	}
}
