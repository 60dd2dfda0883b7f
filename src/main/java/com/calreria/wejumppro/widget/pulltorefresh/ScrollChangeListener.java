/*
 * Receives a PullToRefreshBase's new and old left and top scroll positions.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/**
 * 滚动视图位置事件监听接口
 *
 */
public interface ScrollChangeListener {

	void onScrollPositionChanged(PullToRefreshBase pullToRefreshView, int left, int top, int oldLeft, int oldTop);
}
