/*
 * Pages through a fixed list of ready-made views. instantiateItem attaches the view at a position
 * to the pager and returns that same view as the page key, isViewFromObject matches by identity,
 * and destroyItem detaches it again so the view can be re-added when the user swipes back.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.view.BaseActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private static final String TAG = "AdvertAdapter";
	private List<View> views;
	private BaseActivity activity;

	public ViewPagerAdapter(List<View> views,
			BaseActivity myPostsActivity) {
		this.views = views;
		this.activity = myPostsActivity;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page key is the view itself, so removing it is all the cleanup needed.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		// Returning the view as the key is what lets isViewFromObject use a plain identity check.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
