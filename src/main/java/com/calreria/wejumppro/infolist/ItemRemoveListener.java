/*
 * Runs the last step of removing one record from the resume list when the animation it listens to
 * ends. It makes the pressed row view visible again, detaches the floating card from its parent,
 * drops the record from the fragment's cached and displayed lists, and deletes its INFO row,
 * matched by URL and type 5, from the database. It then refreshes the fragment's empty state.
 */
package com.calreria.wejumppro.infolist;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.calreria.libs.collections.NullOrEmptyChecks;
import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.Info;

class ItemRemoveListener implements Animation.AnimationListener {

	final ResumeListFragment page;
	final Info resumeItem;

	ItemRemoveListener(final ResumeListFragment page, final Info resumeItem) {
		super();
		this.page = page;
		this.resumeItem = resumeItem;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		this.page.pressedItemView.setVisibility(View.VISIBLE);
		// remove item and refresh list
		((ViewGroup) this.page.floatingCard.getParent()).removeView(this.page.floatingCard);
		// A null record still gets the view cleanup and the empty-state refresh; only the list
		// removal and the database delete are skipped.
		if (this.resumeItem != null) {
			if (NullOrEmptyChecks.isNotEmpty(this.page.cachedRecords)) {
				this.page.cachedRecords.remove(this.resumeItem);
			}
			if (NullOrEmptyChecks.isNotEmpty(this.page.displayedRecords)) {
				this.page.displayedRecords.remove(this.resumeItem);
			}

			// 把数据库也同时删除
			WeJumpProApp.instance.getDao().getDatabase().delete("INFO", "URL=? and TYPE=?", new String[] { this.resumeItem.getUrl(), "5" });
		}
		// empty view
		this.page.updateEmptyState(null);
	}
}
