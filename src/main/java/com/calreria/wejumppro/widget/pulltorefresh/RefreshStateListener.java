/*
 * Callbacks for the start and end of a refresh on a PullToRefreshBase.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

public interface RefreshStateListener {

	void onRefreshStart(PullToRefreshBase pullToRefreshView);

	void onRefreshEnd(PullToRefreshBase pullToRefreshView);
}
