/*
 * Binds LoadMoreFooterBase to CustomTuiKorPullToRefreshListView: a click in the load-more state
 * becomes a manual load on the owner. The other methods only rename base methods.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import android.content.Context;
import android.view.ViewGroup;

/** Load-more footer of CustomTuiKorPullToRefreshListView. */
class CustomLoadMoreFooter extends LoadMoreFooterBase {
	private final CustomTuiKorPullToRefreshListView owner;
	final ViewGroup loadMoreLayout;

	CustomLoadMoreFooter(CustomTuiKorPullToRefreshListView owner, Context context) {
		super(context);
		this.owner = owner;
		// The same ViewGroup as content, not a copy.
		loadMoreLayout = content;
	}

	boolean canChangeState(int state) {
		return canMoveTo(state);
	}

	void setHasMoreVisible(boolean visible) {
		showNoMore(visible);
	}

	@Override
	void loadMore() {
		owner.setLoadMore(CustomTuiKorPullToRefreshListView.EventSource.MANUAL);
	}
}
