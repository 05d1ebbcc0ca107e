/*
 * Quick adapter that binds each CommonItemTopPopupView.ItemInfo to a row in the layout passed to
 * the constructor.
 */
package com.obdario.common.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.view.CommonItemTopPopupView;

import java.util.List;

public class CommonItemTopPopupAdapter extends BaseQuickAdapter<CommonItemTopPopupView.ItemInfo, BaseViewHolder> {
    public CommonItemTopPopupAdapter(int layoutResId, @Nullable List<CommonItemTopPopupView.ItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommonItemTopPopupView.ItemInfo itemInfo) {
        // That layout must contain icon_iv and action_tv; the item's icon is applied as a drawable
        // resource id and its name as the label.
        holder.setImageResource(R.id.icon_iv,itemInfo.getIcon())
                .setText(R.id.action_tv,itemInfo.getName());
    }

}
