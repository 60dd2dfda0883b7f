/*
 * Finishes a row's delete animation: when it ends, the real row is shown again, the floating copy
 * is removed, and the Info leaves the in-memory list and the INFO table before the list state is
 * refreshed.
 */
package com.calreria.wejumppro.infolist;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.Info;

class DeleteAnimationListener implements Animation.AnimationListener {
	final InfoListFragment fragment;
	final Info info;
	DeleteAnimationListener(InfoListFragment fragment, Info info) {
		this.fragment = fragment;
		this.info = info;
	}
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.animatingItem.setVisibility(View.VISIBLE);
		fragment.animContainer.removeView(fragment.floatingView);
		fragment.infos.remove(info);
		SQLiteDatabase sql = WeJumpProApp.instance.getDao().getDatabase();
		// The row is matched by fragment.deleteUrl and by tabKey as TYPE, not by this Info, so
		// deleteUrl must already be set when the animation ends.
		sql.delete("INFO","URL=? and TYPE=?",new String[]{fragment.deleteUrl,fragment.tabKey});
		fragment.updateListState(null);
	}
}
