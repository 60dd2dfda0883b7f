package com.calreria.wejumppro.widget.pulltorefresh;

/** Marker a screen passes to TuikorPullToRefreshScrollView.setOnLoadMoreListener to turn load-more on. */
public interface ScrollLoadMoreListener {
}
