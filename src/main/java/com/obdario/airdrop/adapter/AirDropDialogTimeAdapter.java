/*
 * Binds each time option to a row with its text and a choice icon, switching icon and text colour
 * on the item's checked flag. The adapter never changes that flag itself, so selection changes
 * come from outside and show only after a refresh.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.airdrop.entity.AirDropListBean;

import java.util.List;

/**
 * @ClassName AirDropDialogTimeAdapter
 * @Description 空投选择时间adapter
 */
public class AirDropDialogTimeAdapter extends BaseQuickAdapter<AirDropListBean.TimeSetBean, BaseViewHolder> {
    public AirDropDialogTimeAdapter(@Nullable List<AirDropListBean.TimeSetBean> data) {
        super(R.layout.item_airdrop_dialog_time, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AirDropListBean.TimeSetBean item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        ImageView ivTime = helper.getView(R.id.iv_time);
        tvTime.setText(item.getText());
        // Icon and colour are set in both branches so recycled rows do not keep the previous
        // item's state.
        if (item.isChecked()) {
            ivTime.setImageResource(R.drawable.icon_choice);
            tvTime.setTextColor(Color.parseColor("#FFAB6EFF"));
        } else {
            ivTime.setImageResource(R.drawable.icon_nochoice);
            tvTime.setTextColor(Color.parseColor("#FFC0C0C0"));
        }
    }
}
