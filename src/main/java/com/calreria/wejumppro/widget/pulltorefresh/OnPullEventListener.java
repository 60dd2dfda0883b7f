/*
 * The listener CustomPullToRefreshBase calls from its pull steps. Direction PULL_DOWN means the
 * top edge and PULL_UP the bottom.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/** Pull events of CustomPullToRefreshBase (setOnPullEventListener). */
public interface OnPullEventListener {

	/**
	 * Called when a pull begins at the given edge, before any progress is reported.
	 */
	void onPullStart(CustomPullToRefreshBase refreshView, CustomPullToRefreshBase.Direction direction);

	/** The pull was released, refreshing or not. */
	void onPullEnd(CustomPullToRefreshBase refreshView, CustomPullToRefreshBase.Direction direction);

	/** progress: the pull distance over the distance that refreshes (1 and more refresh). */
	void onPullProgress(CustomPullToRefreshBase refreshView, CustomPullToRefreshBase.Direction direction, float progress);
}
