/*
 * Lists the activity's job categories, one choice row each, marking a row activated when its
 * category is among the selected ones. getItem and getItemId return no real data; rows are read
 * straight from activity.jobCategories.
 */
package com.calreria.wejumppro.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.entity.JobCategoryEntity;

class JobCategoryAdapter extends BaseAdapter {
	final ResumeRssActivity activity;

	JobCategoryAdapter (ResumeRssActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return activity.jobCategories != null ? activity.jobCategories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.wj_list_item_choice, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_content);

		JobCategoryEntity category = (JobCategoryEntity) activity.jobCategories.get(position);
		int index = activity.indexOfCategory(category);
		// indexOfCategory returns -1 for an unselected category; both the row and its text are
		// activated so either can style the selection.
		boolean activated = (index != -1);
		convertView.setActivated(activated);
		textView.setActivated(activated);

		textView.setText(category.name);

		return convertView;
	}
}
