/*
 * Adds only the name notifyDataSetChanged for reset, which rebuilds the tabs from the adapter's
 * current pages and marks the pager's current page again.
 */
package com.calreria.libs.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of a ViewPager (one title per page, the selected one marked) as the resume centre
 * names it; notifyDataSetChanged re-reads the pages after the adapter changed.
 */
public class TabPageIndicator extends BottomLineTabPageIndicator {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void notifyDataSetChanged() {
		reset();
	}
}
