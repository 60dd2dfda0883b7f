package com.calreria.wejumppro.widget.pulltorefresh;

/** Load-more callbacks of TuiKorPullToRefreshListView. */
public interface LoadMoreListener {

	/** The list wants more rows; false vetoes the load. */
	boolean shouldLoadMore(TuiKorPullToRefreshListView listView, TuiKorPullToRefreshListView.EventSource source);

	/** A load ends (finishLoadMore), before the footer shows the outcome. */
	void onLoadMoreFinished(TuiKorPullToRefreshListView listView);
}
