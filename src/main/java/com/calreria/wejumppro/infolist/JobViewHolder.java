/*
 * Plain holder of one row's image and text views. Its fields start null and are assigned from
 * outside. The adapter reference is fixed at construction.
 */
package com.calreria.wejumppro.infolist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one item_simple row of JobListAdapter; stored as the row's tag.
 */
class JobViewHolder {
	final JobListAdapter adapter;

	JobViewHolder(JobListAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView avatar;
	TextView nameText;
	TextView titleText;
	TextView infoIdText;
	TextView genderText;
	TextView timeText;
	TextView yearText;
	TextView tagView1;
	TextView extraText3;
	TextView tagView5;
	TextView detailView0, detailView1, detailView2, detailView3;
	TextView button;
}
