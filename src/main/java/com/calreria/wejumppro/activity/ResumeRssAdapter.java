/*
 * Lists the activity's position names as choice rows, activated when containsPosition reports the
 * name as selected; it uses the same row layout and pattern as the job category list.
 */
package com.calreria.wejumppro.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calreria.wejumppro.R;

class ResumeRssAdapter extends BaseAdapter {
	final ResumeRssActivity activity;

	ResumeRssAdapter (ResumeRssActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null positions list shows as empty.
		return activity.positions != null ? activity.positions.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from activity.positions; getItem and getItemId return no data.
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

		String position_name = (String) activity.positions.get(position);
		// Both the row and its text carry the activated state.
		boolean activated = activity.containsPosition(position_name);
		convertView.setActivated(activated);
		textView.setActivated(activated);

		textView.setText(position_name);

		return convertView;
	}
}
