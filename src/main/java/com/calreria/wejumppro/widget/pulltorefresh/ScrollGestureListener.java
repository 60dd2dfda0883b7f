/*
 * Adds nothing to VerticalGestureListener, and the owner passed to the constructor is not stored.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/** Vertical-drag filter of TuikorPullToRefreshScrollView (taken as its base class). */
class ScrollGestureListener extends VerticalGestureListener {
	ScrollGestureListener(PullToRefreshScrollView owner) {
	}
}
