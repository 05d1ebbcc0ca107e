/*
 * Pages a list of gift pages, creating one GiftViewFragment per page with the source tag and page
 * index as arguments and that page's gift list handed in. Because getItemPosition reports every
 * page as gone, each notifyDataSetChanged rebuilds all pages from the current list. Creating an
 * adapter also resets the shared normal-panel column on GiftCommonFragment to 0.
 */
package com.obdario.gift.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.Gift;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.view.fragment.GiftViewFragment;

import java.util.ArrayList;
import java.util.List;

public class GiftCommonPagerAdapter extends FragmentStatePagerAdapter {

    private List<List<Gift>> giftPages = new ArrayList<>();
    private Context context;
    private String indexFrom;


    public GiftCommonPagerAdapter(Context context, String indexFrom, FragmentManager fm , List<List<Gift>> giftPages) {
        super(fm);
        this.giftPages = giftPages;
        this.context = context;
        this.indexFrom = indexFrom;
        // The static column is shared by all gift pages, so each new adapter starts with it at the
        // first column.
        GiftCommonFragment.savedNormalColumn = 0;
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages instead of throwing.
        return giftPages == null ? 0 : giftPages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // 每次刷新都重建页面
        return POSITION_NONE;
    }

    @Override
    public GiftViewFragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("indexfrom", indexFrom);
        bundle.putInt("pagerSelected", position);
        GiftViewFragment fragment = (GiftViewFragment) Fragment.instantiate(context, GiftViewFragment.class.getName(), bundle);
        // The gift list is set right after instantiation and before the fragment builds its view,
        // which wraps this list in its grid adapter.
        fragment.setGifts(giftPages.get(position));
        return fragment;
    }

}
