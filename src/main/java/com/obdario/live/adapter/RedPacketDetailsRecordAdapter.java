/*
 * Lists red-packet receivers with avatar, nickname, amount and a best-luck badge. The amount's
 * unit label comes from a currency type that the caller sets once for the whole adapter. Rows
 * bound before setCurrencyType keep the old unit until they are rebound.
 */
package com.obdario.live.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.List;

public class RedPacketDetailsRecordAdapter extends BaseQuickAdapter<LiveUsersEntity, BaseViewHolder> {

    /**
     * Defaults to 0, which selects the coin unit; only 1 selects the yuan unit.
     */
    private int currencyType;//货币类型 1：元 其他：金币

    public RedPacketDetailsRecordAdapter(int layoutResId, @Nullable List<LiveUsersEntity> data) {
        super(layoutResId, data);
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUsersEntity item) {
        ImageView liveUserHeader = helper.getView(R.id.live_user_header);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, item.getAvatar(), liveUserHeader, 0);
        // For example, a goldnum of 20 with currency type 1 shows "20元"; with any other type it
        // shows "20金币".
        String currencyTypeDesc = currencyType == 1 ? "元" : "金币";
        // The badge is visible only when optimal is exactly "1"; in every other case it is removed
        // from the layout.
        helper.setText(R.id.tv_user_name, item.getNickname())
                .setGone(R.id.img_optimal, "1".equals(item.getOptimal()))
                .setText(R.id.tv_goldnum, item.getGoldnum() + currencyTypeDesc);
    }
}
