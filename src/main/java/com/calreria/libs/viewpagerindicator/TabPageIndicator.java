package com.calreria.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * shows its page; the selected page's tab is highlighted. The indicator listens to the pager
 * itself, so other page listeners are set here and get every callback passed on.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = 0xFF2D8CF0;
	private static final int NORMAL_COLOR = 0xFF666666;

	private final LinearLayout tabLayout;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		if (pager == view) {
			return;
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Rebuilds the tabs from the adapter's current pages and titles. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			tab.setPadding(padding, padding, padding, padding);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (selectedIndex >= count) {
			selectedIndex = count - 1;
		}
		setCurrentItem(Math.max(selectedIndex, 0));
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (pager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedIndex = item;
		pager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
			tab.setBackgroundColor(selected ? 0xFFE8F2FD : Color.TRANSPARENT);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
