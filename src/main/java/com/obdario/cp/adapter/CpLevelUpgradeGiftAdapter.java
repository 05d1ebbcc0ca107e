/*
 * Binds level-upgrade reward entries, each row showing the reward's name and its image loaded from
 * the entry's URL.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpLevelRewardListBean;

import java.util.List;

/**
 * CP项目-等级提升礼物适配器
 */
public class CpLevelUpgradeGiftAdapter extends BaseQuickAdapter<CpLevelRewardListBean, BaseViewHolder> {

    public CpLevelUpgradeGiftAdapter(@Nullable List<CpLevelRewardListBean> data) {
        super(R.layout.item_cp_level_upgrade_gift, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpLevelRewardListBean item) {
        TextView tv_gift = helper.getView(R.id.tv_gift);
        ImageView iv_gift = helper.getView(R.id.iv_gift);
        tv_gift.setText(item.getName());
        // The context comes from the image view itself, and 0 is passed as the placeholder
        // argument.
        ImageLoadHelper.getInstance().displayWithPlaceholder(iv_gift.getContext(), item.getUrl(), iv_gift, 0);
    }
}
