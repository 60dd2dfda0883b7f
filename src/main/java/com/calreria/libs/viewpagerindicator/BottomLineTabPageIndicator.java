/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout. It recolours the tabs,
 * scrolls the selected one toward the centre, and paints a 3dp line beneath it after the children
 * are drawn. Selection flows from the pager to onPageSelected, select, invalidate and
 * dispatchDraw, and the event is forwarded after that. Tab clicks go the other way, through
 * setCurrentItem.
 */
package com.calreria.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one title per page (the adapter's page titles), a line under the
 * selected one. Tapping a title selects its page. The indicator listens to the pager itself and
 * hands the page events on to the listener given to setOnPageChangeListener.
 */
public class BottomLineTabPageIndicator extends HorizontalScrollView implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private static final int COLOR_NORMAL = 0xFF666666, COLOR_SELECTED = 0xFF2D8CF0;
	private final LinearLayout tabs;
	private final Paint linePaint = new Paint();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the marked tab. dispatchDraw and select both handle an index that has no child,
	 * such as 0 when the adapter is empty.
	 */
	private int selected = 0;

	public BottomLineTabPageIndicator(Context context) {
		this(context, null);
	}

	public BottomLineTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the tab row to the scroll view's width, and with weight 1 on
		// every tab, a few short tabs split the spare width evenly.
		setFillViewport(true);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		linePaint.setColor(COLOR_SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Replaces any listener already on the pager, so outside code has to register through
		// setOnPageChangeListener to keep receiving page events.
		pager.setOnPageChangeListener(this);
		reset();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
		listener = l;
	}

	/**
	 * Re-reads the titles from the pager's adapter and marks its current page.
	 */
	public void reset() {
		tabs.removeAllViews();
		PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
		int count = adapter != null ? adapter.getCount() : 0;
		// 12dp of side padding converted to pixels, for example 24 px at density 2.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			// The tag holds the page index, which onClick reads back.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, 1));
		}
		// Marks the pager's current page, or 0 when no pager is set.
		select(viewPager != null ? viewPager.getCurrentItem() : 0);
	}

	private void select(int index) {
		selected = index;
		for (int i = 0; i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
		View tab = tabs.getChildAt(index);
		if (tab != null) {
			// Centres the tab. Example: a 100 px tab at left 400 in a 300 px view scrolls to 400 -
			// (300 - 100) / 2 = 300; HorizontalScrollView clamps values that fall outside the
			// scroll range.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabs.getChildAt(selected);
		if (tab != null) {
			float line = 3 * getResources().getDisplayMetrics().density;
			// Drawn after super.dispatchDraw, so the line sits on top of the tab views across the
			// bottom 3dp of the strip.
			canvas.drawRect(tab.getLeft(), getHeight() - line, tab.getRight(), getHeight(), linePaint);
		}
	}

	@Override
	public void onClick(View v) {
		// The pager then calls back onPageSelected when the page actually changes, and that call
		// moves the marker.
		viewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		// Recolours before forwarding, so the outside listener sees the strip already updated.
		select(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
