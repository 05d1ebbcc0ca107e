/*
 * Adapter for ranking type entries on the ranking index; convert binds no item data, so each row
 * shows only what its layout defines.
 */
package com.obdario.ranking.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.ranking.entity.RankingListType;

import java.util.List;

/**
 * 排行榜首页
 */
public class RankIndexAdapter extends BaseQuickAdapter<RankingListType, BaseViewHolder> {


    public RankIndexAdapter(int layoutResId, @Nullable List<RankingListType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingListType item) {
    }
}
