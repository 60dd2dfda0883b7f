/*
 * Holds one list row's child views so ResumeAdapter looks them up only when it inflates a layout.
 * Each of the three layouts fills only its own subset; the rest stay null, so contact rows have no
 * yearView or actionButton.
 */
package com.calreria.wejumppro.infolist;

import android.widget.ImageView;
import android.widget.TextView;

class ResumeViewHolder {

	TextView nameView;
	TextView yearView;
	TextView tagView1;
	TextView tagView2;
	ImageView avatarView;
	TextView infoView1;
	TextView infoView2;
	TextView infoView3;
	TextView infoView0;
	TextView timeView;
	TextView detailView1;
	TextView titleView;
	TextView detailView2;
	TextView detailView3;
	ImageView statusImage;
	TextView actionButton;

	// contact view
	TextView callView;
	TextView contactName;
	TextView contactPhone;
	TextView contactEmail;

	/**
	 * Set once at creation and not read by the holder itself.
	 */
	final ResumeAdapter adapter;

	ResumeViewHolder(final ResumeAdapter adapter) {
		this.adapter = adapter;
	}
}
