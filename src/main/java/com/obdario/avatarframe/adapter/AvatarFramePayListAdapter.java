/*
 * Fills each row of the avatar-frame pay list from an AvatarFramePayListBean: title and value
 * text, an optional image and corner-mark image, and a selected or default style chosen by
 * is_default. The caller supplies the layout id, which must contain every view id looked up in
 * convert.
 */
package com.obdario.avatarframe.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.avatarframe.bean.AvatarFramePayListBean;

import java.util.List;

/**
 * 头像框支付列表适配器
 */
public class AvatarFramePayListAdapter extends BaseQuickAdapter<AvatarFramePayListBean, BaseViewHolder> {

    public AvatarFramePayListAdapter(int layoutResId, @Nullable List<AvatarFramePayListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AvatarFramePayListBean item) {
        View rlParent = helper.getView(R.id.rl_parent);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        ImageView ivImg = helper.getView(R.id.iv_img);
        ImageView imLabel = helper.getView(R.id.iv_image_label);


        tvTitle.setText(item.getTitle());
        tvPrice.setText(item.getValue());
        // A blank img hides the image view; otherwise the view is shown and loaded. Both branches
        // set visibility because recycled rows keep the previous item's state.
        if(StringUtils2.isBlank(item.getImg())) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getImg(), ivImg, 0);
        }

        // The corner mark follows the same hide-or-load rule.
        if(StringUtils2.isBlank(item.getCorner_mark())) {
            imLabel.setVisibility(View.GONE);
        } else {
            imLabel.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getCorner_mark(), imLabel, 0);
        }

        // Only the exact string "1" marks the default option, which gets the selected background
        // and #B76CFF text. "0", null or any other value gets the default background and #333333
        // text.
        if ("1".equals(item.getIs_default())) {
            rlParent.setBackgroundResource(R.drawable.bg_super_number_pay_list_selected);
            tvTitle.setTextColor(Color.parseColor("#B76CFF"));
            tvPrice.setTextColor(Color.parseColor("#B76CFF"));
        } else {
            rlParent.setBackgroundResource(R.drawable.bg_super_number_pay_list_default);
            tvTitle.setTextColor(Color.parseColor("#333333"));
            tvPrice.setTextColor(Color.parseColor("#333333"));
        }
    }
}
