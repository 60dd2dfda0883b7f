/*
 * Connects LoadMoreFooterBase to TuiKorPullToRefreshListView under that list's method names. A
 * click while the footer offers "load more" asks the owner for a manual load.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.view.ViewGroup;

/** Load-more footer of TuiKorPullToRefreshListView. */
class LoadMoreFooter extends LoadMoreFooterBase {
	private final TuiKorPullToRefreshListView owner;
	final ViewGroup layout;

	LoadMoreFooter(TuiKorPullToRefreshListView owner, Context context) {
		super(context);
		this.owner = owner;
		layout = content;
	}

	boolean canSwitchTo(int state) {
		return canMoveTo(state);
	}

	void setVisible(boolean visible) {
		showNoMore(visible);
	}

	@Override
	void loadMore() {
		owner.setLoadMore(TuiKorPullToRefreshListView.EventSource.MANUAL);
	}
}
