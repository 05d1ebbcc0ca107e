/*
 * Fragment pager adapter over a list supplied by the caller, whose elements are cast to Fragment
 * when the pager asks for a page, with optional titles for the tab labels.
 */
package com.obdario.more.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {
	private       List<?>    fragments;
	private       List<String> titles;

	public BasePagerAdapter(FragmentManager fm, List<?> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public BasePagerAdapter(FragmentManager fm, List<?> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	/**
	 * 更改数据源
	 */
	public void setFragments(List<?> fragments) {
		// A different old list is cleared in place, which also empties it for any caller that still
		// holds it.
		if (this.fragments != fragments) {
			this.fragments.clear();
		}
		this.fragments = null;
		this.fragments = fragments;
		// Tells the pager that the count and pages changed so it rebuilds from the new list.
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list is typed List<?>, so each element must be a Fragment or this cast fails.
		return (Fragment) fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles every page gets an empty title. With titles, the list needs an entry for
		// every fragment position.
		if (titles!=null) {
			return titles.get(position);
        }else {
			return "";
        }
	}

}
