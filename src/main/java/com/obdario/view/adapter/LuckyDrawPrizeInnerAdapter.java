/*
 * Binds one winner row: an avatar loaded with placeholder 0, the level name, nickname, code and
 * prize name. Tapping the info area reports that winner's userid and avatar to the
 * UserClickListener. The outer prize adapter supplies that listener through the package-private
 * setItemListener.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

import java.util.List;

/**
 * 中奖信息内部列表
 * |- 文 件 名: LuckyDrawPrizeInnerAdapter
 */
public class LuckyDrawPrizeInnerAdapter extends BaseQuickAdapter<LuckyDrawPrizeBean.PrizeList, BaseViewHolder> {

    /**
     * Checked when the tap happens, not at bind time, so a listener set after binding still
     * receives clicks.
     */
    private UserClickListener itemListener;

    /**
     * Package-private, so only classes in this package can create it, as the outer prize adapter
     * does in convert.
     */
    LuckyDrawPrizeInnerAdapter(@Nullable List<LuckyDrawPrizeBean.PrizeList> data) {
        super(R.layout.item_luckydraw_prize_inner, data);
    }

    @Override
    protected void convert (@NonNull BaseViewHolder helper, LuckyDrawPrizeBean.PrizeList item) {
        TextView tvTitle = helper.getView(R.id.tv_prize_inner_title);
        TextView tvBName=helper.getView(R.id.tv_prize_inner_nickname);
        ImageView ivAvatar = helper.getView(R.id.iv_prize_inner_avatar);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivAvatar.getContext(), item.getAvatar(), ivAvatar, 0);
        View llInfo = helper.getView(R.id.ll_prize_inner_info);
        // A fresh listener is attached on every bind. It captures this item, so a recycled view
        // reports the item it currently shows.
        llInfo.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onUserClick(item.getUserid(), item.getAvatar());
            }
        });

        TextView  tvValue = helper.getView(R.id.tv_prize_inner_value);
        TextView  tvData = helper.getView(R.id.tv_prize_inner_data);

        //绑定数据
        tvTitle.setText(item.getLevel_name());
        tvBName.setText(item.getNickname());
        tvValue.setText(item.getCode());
        tvData.setText(item.getPrize_name());

    }

    void setItemListener (UserClickListener userClickListener){
        this.itemListener = userClickListener;
    }

    /**
     * Callback for taps on a winner's info area. It receives that winner's userid and avatar value
     * as strings.
     */
    public interface UserClickListener {

        void onUserClick(String userid, String avatar);
    }
}
