/*
 * Callbacks a PullToRefreshBase fires when a pull starts, when a refresh begins and when a refresh
 * completes.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/**
 * 刷新事件监听接口
 *
 */
public interface RefreshEventListener {

	void onPullStart(PullToRefreshBase pullToRefreshView);

	void onRefreshBegin(PullToRefreshBase pullToRefreshView);

	void onRefreshComplete(PullToRefreshBase pullToRefreshView);
}
