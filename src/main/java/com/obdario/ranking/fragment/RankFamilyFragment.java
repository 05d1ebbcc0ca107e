/*
 * Family ranking page: builds a RankFamilyUserListAdapter once over the shared dataList and leaves
 * pauseRanking empty, so pausing does nothing here.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.ranking.adapter.RankFamilyUserListAdapter;

public class RankFamilyFragment extends  BaseRankSubFragment{
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankFamilyUserListAdapter(R.layout.rank_item_user_family, dataList);
        }
        return adapter;
    }

    @Override
    protected void pauseRanking() {

    }
}
