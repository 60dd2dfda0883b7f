/*
 * Callbacks for a pull gesture on a PullToRefreshBase: its start, each move with the head's moved
 * distance, and its release, each with a direction.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/**
 * 下拉事件监听接口
 *
 */
public interface PullListener {

	public void onPullStarted(PullToRefreshBase refreshView,  PullToRefreshBase.Direction direction);

	public void onPulling(PullToRefreshBase refreshView,
			PullToRefreshBase.Direction direction, float mHeadMoveDistance);

	public void onPullReleased(PullToRefreshBase refreshView,
			PullToRefreshBase.Direction direction);
}
