/*
 * Builds the settings menu list from SettingMenuItem entries, where each item's type picks one of
 * four layouts registered in the constructor. Only types 1 and 2 get data bound in convert: type 1
 * rows fill title, description, description color, an image and a red dot, type 2 rows only a
 * title, and types 0 and 3 show their layouts unchanged.
 */
package com.obdario.more.view.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.more.entity.SettingMenuItem;

import java.util.List;

public class SettingMenuAdapter extends BaseMultiItemQuickAdapter<SettingMenuItem, BaseViewHolder> {
    public SettingMenuAdapter(List<SettingMenuItem> data) {
        super(data);
        addItemType(0, R.layout.adapter_setting_menu_empty);
        addItemType(1, R.layout.adapter_setting_menu_item);
        addItemType(2, R.layout.adapter_setting_menu_logout);
        addItemType(3, R.layout.adapter_setting_menu_bottom_empty);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SettingMenuItem item) {
        if (helper.getItemViewType() == 1) {
            convertMenuItem(helper, item);
        } else if (helper.getItemViewType() == 2) {
            convertTitleOnly(helper, item);
        }
    }

    private void convertMenuItem(BaseViewHolder holder ,SettingMenuItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(com.zq.ms.R.id.tv_desc, item.getDesc());
        // Entries whose type is "call" get the #ff454e description color and all others #888888;
        // both branches set a color so a reused row never keeps the previous item's color.
        if ("call".equals(item.getType())) {
            holder.setTextColor(com.zq.ms.R.id.tv_desc, Color.parseColor("#ff454e"));
        } else {
            holder.setTextColor(com.zq.ms.R.id.tv_desc, Color.parseColor("#888888"));
        }
        // Visibility of the image is set in both branches for the same reason, since rows are
        // reused for different items.
        if (item.isShowImg()) {
            holder.getView(R.id.iv_voip_binder).setVisibility(View.VISIBLE);

        } else {
            holder.getView(R.id.iv_voip_binder).setVisibility(View.GONE);
        }
        holder.setVisible(R.id.iv_red_point, item.isShowPoint());
    }

    private void convertTitleOnly(BaseViewHolder holder ,SettingMenuItem item) {
        holder.setText(R.id.tv_title, item.getTitle());
    }
}
