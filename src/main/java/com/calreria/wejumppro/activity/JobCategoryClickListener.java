/*
 * Toggles a job category's selection on tap, keeping selectedCategories capped at maxCategoryNums
 * and refreshing the selected count. The row's activated state, set by the adapter, decides
 * whether the tap selects or deselects.
 */
package com.calreria.wejumppro.activity;

import android.view.View;
import android.widget.AdapterView;

import com.calreria.wejumppro.R;
import com.calreria.wejumppro.entity.JobCategoryEntity;

class JobCategoryClickListener implements AdapterView.OnItemClickListener {
	final ResumeRssActivity activity;

	JobCategoryClickListener (ResumeRssActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean activated = view.isActivated();

		JobCategoryEntity category = (JobCategoryEntity) activity.jobCategories.get(position);
		int index = activity.indexOfCategory(category);
		if (activated) {
			// 选择变为未选择
			if (index != -1) {
				// 确定已经存在
				activity.selectedCategories.remove(index);
				view.setActivated(!activated);
			}
		} else {
			// 从未选到选择
			if (index == -1) {
				// 确定不存在
				if (activity.selectedCategories.size() < activity.maxCategoryNums) {
					// The list stores the category id, while indexOfCategory is given the whole
					// entity.
					activity.selectedCategories.add(category.id);
					view.setActivated(!activated);
				} else {
					// At the cap the tap is refused with a toast showing the limit and the row
					// stays unselected; with a max of 3 and 3 chosen, a fourth tap changes
					// nothing.
					activity.showToast(String.format(activity.getString(R.string.prompts_select_category_max),activity.maxCategoryNums));
				}
			}
		}
		// Redrawn after every click, refused ones included, as "(selected/max)".
		activity.countView.setText("(" + activity.selectedCategories.size() + "/" + activity.maxCategoryNums + ")");
	}

}
