/*
 * Moves edit mode between the resume center's list fragments as the pager changes page.
 * onPageSelected records the previous and current page and whether they differ; once scrolling
 * settles to idle, the old page's fragment leaves edit mode, the new one enters it, and the flag
 * is cleared.
 */
package com.calreria.wejumppro.activity;

import android.support.v4.view.ViewPager;

import com.calreria.wejumppro.infolist.InfoListFragmentInMine;

class ResumeCenterPageListener implements ViewPager.OnPageChangeListener {

	final ResumeCenterActivity activity;

	ResumeCenterPageListener (ResumeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_IDLE){
			if(activity.pageChanged){
				// A page index of -1 means no page, so that side is skipped; a fragment the
				// adapter has not created yet is also skipped.
				if(activity.previousPage > -1){
					InfoListFragmentInMine lastChosenFrag = activity.pagerAdapter.getFragment(activity.previousPage);
					if(lastChosenFrag != null) lastChosenFrag.setEditModeAndRefresh(false);
				}
				if(activity.currentPage > -1){
					InfoListFragmentInMine newChosenFrag = activity.pagerAdapter.getFragment(activity.currentPage);
					if(newChosenFrag != null) newChosenFrag.setEditModeAndRefresh(true);
				}
				activity.pageChanged = false;
			}
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// previousPage keeps the previous page and currentPage the new one. For example, going
		// from 0 to 2 deselects 0 and selects 2 once idle; reselecting the same page changes
		// nothing.
		activity.previousPage = activity.currentPage;
		activity.currentPage = position;
		activity.pageChanged = activity.previousPage != activity.currentPage;
	}
}
