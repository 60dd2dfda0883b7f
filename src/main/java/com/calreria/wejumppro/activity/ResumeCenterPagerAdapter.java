/*
 * Feeds the resume center pager from a list of Pair entries, whose first value is the tab title
 * and second the String passed to each new InfoListFragmentInMine. Fragments made by getItem are
 * remembered by position so getFragment can look them up later.
 */
package com.calreria.wejumppro.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;

import com.calreria.wejumppro.infolist.InfoListFragmentInMine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ResumeCenterPagerAdapter extends FragmentPagerAdapter {
	final ResumeCenterActivity activity;

	private List pairs = new ArrayList();
	/**
	 * Keys are boxed Integer positions; an entry exists only after getItem has run for that
	 * position, otherwise getFragment returns null.
	 */
	private Map fragments = new HashMap();

	public ResumeCenterPagerAdapter(ResumeCenterActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	public InfoListFragmentInMine getFragment (int position) {
		return (InfoListFragmentInMine)fragments.get(position);
	}

	public void setPairs(List pairs) {
		this.pairs.clear();
		if (pairs != null) {
			this.pairs.addAll(pairs);
		}
	}

	@Override
	public Fragment getItem(int position) {
		InfoListFragmentInMine categoryFragment = InfoListFragmentInMine.newInstance
				((String) ((Pair) pairs.get(position)).second, position);
		fragments.put(position, categoryFragment);
		return categoryFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		System.out.println("vk2015 "+pairs.get(position));
		return (CharSequence) ((Pair) pairs.get(position)).first;
	}

	@Override
	public int getCount() {
		return pairs.size();
	}

}
