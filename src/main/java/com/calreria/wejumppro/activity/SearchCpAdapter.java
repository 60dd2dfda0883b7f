/*
 * Holds a private copy of a company list for the search results view and renders each Company as a
 * plain TextView of its name. setItems replaces the copy and notifies the view, and getItem
 * returns the Company that the click listener reads.
 */
package com.calreria.wejumppro.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calreria.wejumppro.dao.Company;
import com.calreria.wejumppro.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class SearchCpAdapter extends BaseAdapter {
	final SearchCpActivity activity;

	List items = new ArrayList();

	public SearchCpAdapter(SearchCpActivity activity) {
		this.activity = activity;
	}

	public void setItems(List items) {
		// A null list clears the results.
		this.items.clear();
		if(items != null){
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.items.size();
	}
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// New rows are built in code with 15sp text and 15dp top padding; recycled ones are reused
		// as they are.
		if (convertView == null) {
			textView = new TextView(parent.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			textView.setPadding(0, AppUtils.dipToPx(15f), 0, 0);
		} else {
			textView = (TextView) convertView;
		}
		Company company = (Company) items.get(position);
		textView.setText(company.getCpname());
		return textView;
	}
}
