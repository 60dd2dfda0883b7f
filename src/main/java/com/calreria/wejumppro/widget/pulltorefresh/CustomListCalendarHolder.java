package com.calreria.wejumppro.widget.pulltorefresh;

/** Calendar per thread of CustomTuiKorPullToRefreshListView. */
class CustomListCalendarHolder extends CalendarHolder {
	CustomListCalendarHolder(CustomTuiKorPullToRefreshListView owner) {
	}
}
