/*
 * Toggles a position name's selection on tap, allowing at most one selected entry at a time.
 */
package com.calreria.wejumppro.activity;

import android.view.View;
import android.widget.AdapterView;

class RssItemClickListener implements AdapterView.OnItemClickListener {
	final ResumeRssActivity activity;

	RssItemClickListener (ResumeRssActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean activated = view.isActivated();
		String position_name = (String) activity.positions.get(position);
		if (activated) {
			// 选择变为未选择
			activity.selectedPositions.remove(position_name);
		} else {
			// With one already chosen, a new pick is refused with a toast and the row stays
			// unselected; the chosen one must be tapped off first.
			if (!(activity.selectedPositions.size() == 0)) {
				activity.showToast("只能选择一个城市");
				return;
			}
			activity.selectedPositions.add(position_name);
		}
		view.setActivated(!activated);
	}

}
