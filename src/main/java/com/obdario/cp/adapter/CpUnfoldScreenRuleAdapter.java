/*
 * Shows rule lines by binding each string of the list, unchanged, into the ruler_tv view of one
 * row. The adapter keeps no state beyond its data list.
 */
package com.obdario.cp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class CpUnfoldScreenRuleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CpUnfoldScreenRuleAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.ruler_tv, item);
    }
}
