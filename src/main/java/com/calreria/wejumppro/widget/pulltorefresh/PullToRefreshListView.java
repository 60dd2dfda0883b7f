/*
 * Builds a ListView from the same attributes and lets PullLayout's edge checks on that list decide
 * whether a pull may begin from the top or the bottom.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView of the old family: it may be pulled from its first row (and from its last, when the
 * Mode allows) and hands its scroll state to onListScrollStateChanged.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// Gives the list the framework list id, so lookups by that id find it.
		listView.setId(android.R.id.list);
		// A ListView keeps a single scroll listener, so setting another one on the refreshable
		// view stops onListScrollStateChanged.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				onListScrollStateChanged(view, scrollState);
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		return listView;
	}

	protected void onListScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected boolean isReadyForPullStart() {
		// The cast holds because createRefreshableView always returns a ListView.
		return isListAtStart((ListView) refreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return isListAtEnd((ListView) refreshableView);
	}

	/** The view shown instead of the list while it is empty; null shows none. */
	public void setEmptyView(View emptyView) {
		((ListView) refreshableView).setEmptyView(emptyView);
	}
}
