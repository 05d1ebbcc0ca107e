/*
 * Turns a list of gift pages into pager fragments. Each page becomes a LiveGridViewFragment that
 * gets indexFrom and its page index as arguments, and its gift list and parent fragment through
 * setters.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveGridViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物 翻页适配器
 *
 */
public class LiveGiftPagerAdapter extends FragmentStatePagerAdapter {
	private List<List<Gift>>pages = new ArrayList<>();
	private Context context;
	private int indexFrom;
	private GiftFragment fragment;

	public LiveGiftPagerAdapter(GiftFragment fragment, Context context, int indexFrom, FragmentManager fragmentManager, List<List<Gift>> pages){
		super(fragmentManager);
		this.pages = pages;
		this.context = context;
		this.indexFrom = indexFrom;
		this.fragment = fragment;
		// Each new adapter resets the normal-tab selection to the first cell.
		GiftFragment.normalGiftIndex = 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page fragment, so new page lists
		// appear.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// A null page list gives an empty pager.
		return pages == null? 0 :pages.size();
	}
	@Override
	public LiveGridViewFragment getItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("indexfrom", indexFrom);
		bundle.putInt("pagerSelected", position);
		LiveGridViewFragment obj = (LiveGridViewFragment) Fragment.instantiate(context, LiveGridViewFragment.class.getName(), bundle);
		obj.setGifts(pages.get(position));
		obj.setGiftFragment(fragment);
		return obj;
	}
}
