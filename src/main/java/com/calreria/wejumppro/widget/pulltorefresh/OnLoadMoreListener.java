package com.calreria.wejumppro.widget.pulltorefresh;

/** Load-more callbacks of CustomTuiKorPullToRefreshListView. */
public interface OnLoadMoreListener {

	/** The list wants more rows; false vetoes the load. */
	boolean onLoadMore(CustomTuiKorPullToRefreshListView listView, CustomTuiKorPullToRefreshListView.EventSource source);

	/** A load ends (finishLoadMore), before the footer shows the outcome. */
	void onLoadMoreFinished(CustomTuiKorPullToRefreshListView listView);
}
