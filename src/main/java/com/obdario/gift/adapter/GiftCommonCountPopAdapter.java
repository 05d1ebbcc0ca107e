/*
 * Binds each GiftCountModel into one row of a gift count popup list, showing its count and name
 * and styling the row by the model's level string. The scene given at construction decides whether
 * the level label icon is shown on every row.
 */
package com.obdario.gift.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.gift.model.GiftCountModel;

import java.util.List;

/**
 * 礼物弹框数量列表
 *
 */

public class GiftCommonCountPopAdapter extends BaseQuickAdapter<GiftCountModel, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime and only compared against "new_chat"; a null scene counts
     * as any other scene.
     */
    private String scene;

    public GiftCommonCountPopAdapter(@Nullable List<GiftCountModel> data,String scene) {
        // The base adapter inflates this row layout for each item and calls convert to fill it.
        super(R.layout.item_gift_common_count_popup, data);
        this.scene = scene;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftCountModel item) {
        TextView tv_count = helper.getView(R.id.tv_count);
        tv_count.setText(item.getCount());

        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setText(item.getName());

        ImageView iv_tips_icon = helper.getView(R.id.iv_tips_icon);
        ImageView iv_level_icon = helper.getView(R.id.iv_level_icon);

        View rl_root = helper.getView(R.id.rl_root);
        // Calling equals on the constant means a null scene shows the icon; setting visibility in
        // both branches means a reused row never keeps the other state.
        if ("new_chat".equals(scene)) {
            iv_level_icon.setVisibility(View.GONE);
        } else {
            iv_level_icon.setVisibility(View.VISIBLE);
        }

        // Only levels "2", "3" and "4" restyle the row; for example, level "3" gives the count
        // text the colour #C1ADFF. Any other value leaves the background, count colour and both
        // icons untouched.
        switch (item.getLevel()) {
            case "2":
                rl_root.setBackgroundResource(R.drawable.shape_gift_count_2);
                tv_count.setTextColor(Color.parseColor("#54D3FD"));
                iv_tips_icon.setImageResource(R.drawable.gift_grade_02);
                iv_level_icon.setImageResource(R.drawable.gift_grade_label02);
                break;
            case "3":
                rl_root.setBackgroundResource(R.drawable.shape_gift_count_3);
                tv_count.setTextColor(Color.parseColor("#C1ADFF"));
                iv_tips_icon.setImageResource(R.drawable.gift_grade_03);
                iv_level_icon.setImageResource(R.drawable.gift_grade_label03);
                break;
            case "4":
                rl_root.setBackgroundResource(R.drawable.shape_gift_count_4);
                tv_count.setTextColor(Color.parseColor("#FF66CC"));
                iv_tips_icon.setImageResource(R.drawable.gift_grade_04);
                iv_level_icon.setImageResource(R.drawable.gift_grade_label04);
                break;
        }
    }
}
