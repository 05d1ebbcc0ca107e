/*
 * Shows a gift grid for the home page, one gift per cell. Each bind loads the gift image and sets
 * its name and a count label. The data is the chat module's Gift entity.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.Gift;

import java.util.List;

/**
 * 缘分送礼对应的adapter
 *
 */
public class CpHomeGiftAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {

    public CpHomeGiftAdapter(@LayoutRes int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Gift gift) {
        ImageView gift_icon_iv = helper.getView(R.id.gift_icon_iv);

        ImageLoadHelper.getInstance().display(mContext, gift.getImage(), gift_icon_iv);
        helper.setText(R.id.gift_name_tv, gift.getName());
        // The count is shown with an "x" prefix, so a num of 3 is shown as "x3".
        helper.setText(R.id.gift_num_tv, "x" + gift.getNum());
    }
}
