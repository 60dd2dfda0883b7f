/*
 * Caches the child views of one resume_item row; ResumeListAdapter stores it as the row's tag so a
 * recycled row skips the findViewById lookups.
 */
package com.calreria.wejumppro.infolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final ResumeListAdapter adapter;
	ViewHolder(ResumeListAdapter adapter) {
        this.adapter = adapter;
    }
	TextView nameView;
	TextView tagView1;
	TextView tagView2;
	TextView yearView;
	TextView timeView;
	ImageView avatarView;
	ImageView statusImage;
	View tagContainer;
	TextView infoView1,infoView2,infoView3;
	TextView infoView0;
}
