/*
 * Pager adapter over a fixed list of ready-made page views: each view is added to the pager when
 * its page is created and removed when it is destroyed.
 */
package com.obdario.more.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class VipViewPagerAdapter extends PagerAdapter {

	private List<View> pages;

	public VipViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return pages.size();
	}

	/**
	 * The page view itself is the key returned here, which is why isViewFromObject compares by
	 * identity. A view can have only one parent, so each page must not already be attached
	 * elsewhere.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(pages.get(position));

		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View v, Object arg1) {

		return v == arg1;
	}
}
