package com.calreria.wejumppro.infolist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.calreria.wejumppro.util.Logger;

class MinePagerAdapter extends FragmentPagerAdapter {

	/**
	 * One title per page, passed to newInstance together with the position. getCount returns this
	 * array's length.
	 */
	String[] tabTitles = {"2", "1", "3","4"};

	public MinePagerAdapter(MineFragment fragment, FragmentManager fm) {
		super(fm);
		owner = fragment;
	}
	
	final MineFragment owner;

	SparseArray<InfoListFragmentInMine> fragmentsByPosition = new SparseArray<InfoListFragmentInMine>();

	/**
	 * Returns null for a position until getItem has created its fragment.
	 */
	public InfoListFragmentInMine getFragment(int position) {
		return fragmentsByPosition.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		Logger.debug("jdoe" ,"InfoListFragmentInMine getItem "+position
				);
		InfoListFragmentInMine fragment = InfoListFragmentInMine.newInstance(tabTitles[position],position);
		// Pages are made at the pager's first layout, after a push may have chosen another page.
		fragment.setEditMode(position == owner.pager.getCurrentItem());
		fragmentsByPosition.put(position, fragment);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		System.out.println("jdoe2015 "+tabTitles[position]);
		return tabTitles[position];
	}

	@Override
	public int getItemPosition(Object object) {//采用全部刷新的策略
		// Every page is reported as changed, so notifyDataSetChanged rebinds all of them.
		return POSITION_NONE;
	}
	
	@Override
	public int getCount() {
		return tabTitles.length;
	}

}
