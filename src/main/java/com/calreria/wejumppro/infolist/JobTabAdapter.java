/*
 * Supplies HomeFragment's pager with one InfoListFragment per job category and remembers each
 * created fragment by position so HomeFragment can switch its edit mode. reloadTabs replaces the
 * category list, clears the map and notifies; because every page reports POSITION_NONE, the pager
 * rebuilds each page, and instantiateItem swaps in a new fragment when a reused one holds a
 * different category.
 */
package com.calreria.wejumppro.infolist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.calreria.wejumppro.entity.JobCategoryEntity;
import com.calreria.wejumppro.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class JobTabAdapter extends FragmentPagerAdapter {
	final HomeFragment home;
	private List jobCategories = new ArrayList();
	private Map fragments = new HashMap();

	public JobTabAdapter(HomeFragment home, FragmentManager fm) {
            super(fm);
		this.home = home;
	}

	/**
	 * Returns null for a position not created through getItem since the last clearFragments.
	 */
	public InfoListFragment getFragment(int position) {
		return (InfoListFragment) fragments.get(position);

	}
	public void clearFragments() {
		if (fragments != null)
			fragments.clear();
	}

	public void setCategories(List ls) {
		jobCategories.clear();
		if (ls != null)
			jobCategories.addAll(ls);
	}

	@Override
	public Fragment getItem(int position) {
		Logger.log("bob", "InfoListFragmentV3 getItem " + position);
		Fragment f = InfoListFragment
				.newInstance((JobCategoryEntity) jobCategories.get(position),
						position);
		fragments.put(position, f);
		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		System.out.println("bob2015 "
				+ ((JobCategoryEntity) jobCategories.get(position)).name);
		return ((JobCategoryEntity) jobCategories.get(position)).name;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may hand back an existing fragment found by its tag; if that fragment's
		// category id no longer matches this position, it is removed and a fresh one is added
		// under the same tag, committed even after state is saved, and put into edit mode when it
		// sits on the current page.
		InfoListFragment f = (InfoListFragment) super.instantiateItem(container, position);
		if (f != null && f.category != null
				&& jobCategories.get(position) != null
				&& f.category.id != ((JobCategoryEntity) jobCategories.get(position)).id) {
			//这个fragment需要更新
			Logger.log("bob", "这个fragment需要更新  ,curPage: "+home.curPage+" ,position:"+position);
			final String tag = f.getTag();
			final FragmentTransaction ft = home.getFragmentManager().beginTransaction();
			ft.remove(f);

			f = (InfoListFragment) getItem(position);
			ft.add(container.getId(), f, tag);
			ft.attach(f);

			ft.commitAllowingStateLoss();
			if(home.curPage == position){
				f.setEditModeAndRefresh(true);
			}
		}
		return f;
	}




	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return jobCategories.size();
	}

}
