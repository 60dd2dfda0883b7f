/*
 * Receiver for InfoListFragmentInMine that changes its infos list and redraws it with
 * updateViews(null). On time broadcasts, infos is rebuilt from the items that pass the age test.
 * On the resume broadcast, both the list item and its INFO row are removed, so the entry stays
 * gone after a reload from the database.
 */
package com.calreria.wejumppro.infolist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calreria.wejumppro.app.WeJumpProApp;
import com.calreria.wejumppro.dao.Info;
import com.calreria.wejumppro.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Refreshes the "mine" list on clock ticks and removes a resume entry when a successful resume
 * request is broadcast.
 */
class MineResumeReceiver extends BroadcastReceiver {

	final InfoListFragmentInMine page;

	MineResumeReceiver(final InfoListFragmentInMine page) {
		super();
		this.page = page;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String resumeUrl;
		// ACTION_TIME_TICK arrives once a minute, and a manual clock change is handled the same
		// way.
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK) || intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
			// 每分钟过去会更新一次
			final List<Info> needRemoveList = new ArrayList<Info>();
			for (int i = 0; i < this.page.infos.size(); i++) {
				final Info item = this.page.infos.get(i);
				// Items whose expiry flag is false are always kept. Flagged items are kept only
				// while they are young enough.
				if (item.getIsExpired()) {
					final Date itemDate = item.getDate();
					final Date nowDate = new Date();
					final long nowMillis = nowDate.getTime();
					final long itemMillis = itemDate.getTime();
					// (nowMillis/1000/60)-(itemMillis/1000/60)>1440为已过期
					if ((1440 - (nowMillis / 1000 / 60 - itemMillis / 1000 / 60)) > 0) {
						needRemoveList.add(item);
					}
				} else {
					needRemoveList.add(item);
				}
			}
			// page.infos becomes the new list of kept items, and the old list is discarded.
			this.page.infos = needRemoveList;
			this.page.updateViews(null);
		} else if ((intent.getAction().equals("intent.action.resume_req_sucess"))) {
			Logger.log("jdoe", "action_resume_req_sucess");

			resumeUrl = intent.getStringExtra("resumeUrl");
			// Only tab "3" reacts. The first item whose url matches is removed, and the INFO row
			// with this url and TYPE equal to the tab is deleted.
			if ((this.page.tab != null) && this.page.tab.equals("3")) {
				// An empty resumeUrl changes nothing.
				if ((resumeUrl.length() != 0)) {
					Info resumeInfo = null;
					for (final Info item : this.page.infos) {
						if (item.getUrl().equals(resumeUrl)) {
							resumeInfo = item;
							break;
						}
					}

					// If no item matches, resumeInfo stays null and nothing is removed from the
					// list, but the database delete and the redraw still run.
					this.page.infos.remove(resumeInfo);
					// delete recored
					WeJumpProApp.instance.getDao().getDatabase().delete("INFO", "URL=? and TYPE=?", new String[] { resumeUrl, this.page.tab });
					this.page.updateViews(null);
				}
			}
		}
	}
}
