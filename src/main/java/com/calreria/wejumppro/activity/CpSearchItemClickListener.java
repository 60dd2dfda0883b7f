/*
 * Handles a tap on a company search result by filling the activity's search box with that
 * company's name and handing the Company back to the activity.
 */
package com.calreria.wejumppro.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calreria.wejumppro.dao.Company;

class CpSearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchCpActivity activity;

	CpSearchItemClickListener (SearchCpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 获取公司实体
		Company company = (Company) ((SearchCpAdapter) parent.getAdapter()).getItem(position);
		String text = company.getCpname();
		activity.searchInput.setText(text);
		activity.searchInput.setSelection(text.length());

		// The tag keeps the chosen Company on the input alongside the name it shows.
		activity.searchInput.setTag(company);

		activity.returnCompany(company);
	}
}
