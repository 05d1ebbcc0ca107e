/*
 * Feeds a two-page pager from the fragments array, where page 0 is the first element and page 1
 * the second.
 */
package com.obdario.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	private Fragment[] fragments;

	public TabFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		// Only positions 0 and 1 are mapped, which matches getCount; the array must hold at least
		// two fragments.
		switch (position) {
		case 0:
			fragment = fragments[0];
			break;

		case 1:
			fragment = fragments[1];
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {

		return 2;
	}
}
