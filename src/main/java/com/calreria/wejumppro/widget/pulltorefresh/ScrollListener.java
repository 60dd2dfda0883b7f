/*
 * Receives the new and old l and t scroll offsets of a PullToRefreshBase.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/**
 * listener for scroll changes
 */
public interface ScrollListener {
	
	public void onScrollChanged(PullToRefreshBase pullToRefreshView, int l, int t, int oldl, int oldt);
}
