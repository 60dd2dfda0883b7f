package com.calreria.wejumppro.widget.pulltorefresh;

import android.view.MotionEvent;

/**
 * listener to listen the event of touch intercept
 *
 */
public interface TouchInterceptListener {
	/**
	 * Receives the raw event. Keep a copy via MotionEvent.obtain if needed later, since the
	 * framework recycles these events.
	 */
	public boolean onTouchIntercept(MotionEvent ev);
}
