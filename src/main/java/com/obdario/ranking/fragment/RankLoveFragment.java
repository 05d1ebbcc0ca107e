/*
 * Love ranking page: extends RankNormalFragment but supplies a RankLoveUserListAdapter, created
 * once over the shared dataList with the love row layout.
 */
package com.obdario.ranking.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.ranking.adapter.RankLoveUserListAdapter;

public class RankLoveFragment extends RankNormalFragment {

    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter == null) {
            adapter = new RankLoveUserListAdapter(R.layout.rank_item_user_love, dataList);
        }
        return adapter;
    }

}
