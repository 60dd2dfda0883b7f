/*
 * A VerticalGestureListener subtype whose constructor takes the owner list but adds nothing and
 * keeps no reference to it.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

/** Vertical-drag filter of TuiKorPullToRefreshListView. */
class ListGestureListener extends VerticalGestureListener {
	ListGestureListener(TuiKorPullToRefreshListView owner) {
	}
}
