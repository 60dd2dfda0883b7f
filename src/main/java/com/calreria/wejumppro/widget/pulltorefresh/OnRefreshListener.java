package com.calreria.wejumppro.widget.pulltorefresh;

/** Refresh callbacks of CustomPullToRefreshBase. */
public interface OnRefreshListener {

	/** A refresh from the top starts (a released pull or setRefreshing(true)). */
	void onPullDownToRefresh(CustomPullToRefreshBase refreshView);

	/** A refresh from the bottom starts. */
	void onPullUpToRefresh(CustomPullToRefreshBase refreshView);

	/** The header went back to its pull state: after a short pull or a refresh. */
	void onPullReset(CustomPullToRefreshBase refreshView);
}
