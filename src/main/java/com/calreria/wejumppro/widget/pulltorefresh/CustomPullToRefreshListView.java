/*
 * Supplies a ListView as the refreshable content. The list gets the platform list id, and its
 * scroll listener keeps the pull indicators current and passes scroll-state changes to an
 * overridable hook. The start header is added as a list header. Whether a pull may begin at either
 * edge is decided from the list's position.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView of the custom family. Its pull header is the list's first header view, so the views in
 * it (ptrp_loading, ptrp_extra_info, noprivates) are found through getRefreshableView().
 */
public class CustomPullToRefreshListView extends CustomPullToRefreshBase<ListView> {

	public CustomPullToRefreshListView(Context context) {
		super(context);
	}

	public CustomPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// With android.R.id.list, code that looks up the standard list id finds this view.
		listView.setId(android.R.id.list);
		// A list holds only one OnScrollListener, so calling setOnScrollListener on the list later
		// would stop the indicator updates.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				CustomPullToRefreshListView.this.onScrollStateChanged(view, scrollState);
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Runs on every scroll step.
				updateIndicators();
			}
		});
		return listView;
	}

	/**
	 * The start header becomes a list header with no data and isSelectable false, so it scrolls
	 * with the rows and is never clickable as an item.
	 */
	@Override
	void placeStartHeader(View content, PullHeader header) {
		((ListView) content).addHeaderView(header, null, false);
	}

	/**
	 * Empty hook; runs on each scroll-state change of the list.
	 */
	protected void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected boolean isReadyForPullStart() {
		return isListAtStart(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isListAtEnd(getRefreshableView());
	}

	/** The view shown instead of the list while it is empty; null shows none. */
	public void setEmptyView(View emptyView) {
		getRefreshableView().setEmptyView(emptyView);
	}
}
