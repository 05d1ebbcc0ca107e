/*
 * Binds each DynamicPositionEntity to a list row by writing its name and its address into the
 * row's two text views.
 */
package com.obdario.dynamic.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

public class DynamicPositionSelectAdapter extends BaseQuickAdapter<DynamicPositionEntity, BaseViewHolder> {
    public DynamicPositionSelectAdapter(int layoutResId, @Nullable List<DynamicPositionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicPositionEntity item) {
        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // values.
        helper.setText(R.id.textViewName, item.getName());
        helper.setText(R.id.textViewAddress, item.getAddr());
    }
}
