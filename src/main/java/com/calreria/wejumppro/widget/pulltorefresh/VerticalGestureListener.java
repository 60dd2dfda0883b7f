/*
 * Compares the distances of each scroll step: distanceY 5 with distanceX 3 counts as vertical, and
 * equal distances do not count.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tells a vertical drag from a horizontal one: a scroll counts when |dy| > |dx|. */
class VerticalGestureListener extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
