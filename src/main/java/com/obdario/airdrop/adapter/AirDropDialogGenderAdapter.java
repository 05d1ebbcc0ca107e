/*
 * Binds each gender option to a row, showing its text and choosing background and text colour from
 * the item's checked flag. The adapter only reads that flag, so code that changes selection must
 * update the items and refresh the adapter before the new look appears.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.airdrop.entity.AirDropListBean;

import java.util.List;

/**
 * @ClassName AirDropDialogGenderAdapter
 * @Description 空投选择性别adapter
 */
public class AirDropDialogGenderAdapter extends BaseQuickAdapter<AirDropListBean.GenderLimitBean, BaseViewHolder> {
    public AirDropDialogGenderAdapter(@Nullable List<AirDropListBean.GenderLimitBean> data) {
        super(R.layout.item_airdrop_dialog_gender, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AirDropListBean.GenderLimitBean item) {
        TextView tvGender = helper.getView(R.id.tv_gender);
        tvGender.setText(item.getText());
        // Both branches set background and colour, because recycled rows would otherwise keep the
        // styling of the item they showed before.
        if (item.isChecked()) {
            tvGender.setBackgroundResource(R.drawable.bg_airdrop_gender_select);
            tvGender.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            tvGender.setBackgroundResource(R.drawable.bg_airdrop_gender_default);
            tvGender.setTextColor(Color.parseColor("#FFC0C0C0"));
        }
    }
}
