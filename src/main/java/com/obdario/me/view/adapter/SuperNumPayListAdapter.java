/*
 * Binds each pay option to one item_super_num_pay_list row. The row shows a title, an optional
 * subtitle, a price, an optional image and an optional corner label, and is then styled as
 * selected or plain. convert runs for every visible row and again on each rebind. Because of that,
 * every branch sets both the shown and the hidden case, so a recycled view drops what it showed
 * for an earlier option.
 */
package com.obdario.me.view.adapter;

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
import com.obdario.me.model.result.SuperNumberPayResult;

import java.util.List;

public class SuperNumPayListAdapter extends BaseQuickAdapter<SuperNumberPayResult.PayList, BaseViewHolder> {

    public SuperNumPayListAdapter(@Nullable List<SuperNumberPayResult.PayList> data) {
        super(R.layout.item_super_num_pay_list,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumberPayResult.PayList item) {
        View rl_parent = helper.getView(R.id.rl_parent);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_price = helper.getView(R.id.tv_price);
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageView iv_image_label = helper.getView(R.id.iv_image_label);
        TextView tv_sub_title = helper.getView(R.id.tv_sub_title);
        View view_space = helper.getView(R.id.view_space);

        tv_title.setText(item.getTitle());
        tv_sub_title.setText(item.getSub_title());
        // After this block exactly one of the subtitle and the spacer is visible: the subtitle
        // when it has text, the spacer when it is empty.
        if (StringUtils2.isNotEmpty(item.getSub_title())){
            tv_sub_title.setVisibility(View.VISIBLE);
            view_space.setVisibility(View.GONE);
        }else {
            tv_sub_title.setVisibility(View.GONE);
            view_space.setVisibility(View.VISIBLE);
        }
        tv_price.setText(item.getValue());
        // A blank image URL hides the view instead of loading anything; 0 is passed as the
        // placeholder argument.
        if (StringUtils2.isBlank(item.getImg())){
            iv_img.setVisibility(View.GONE);
        }else {
            iv_img.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,(Object) item.getImg(),
                    iv_img,0);
        }

        // The corner label follows the same show-or-hide rule as the image.
        if (StringUtils2.isBlank(item.getCorner_mark())){
            iv_image_label.setVisibility(View.GONE);
        }else {
            iv_image_label.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,(Object) item.getCorner_mark(),
                    iv_image_label,0);
        }

        // Only the exact string "1" marks the default choice; null or any other value takes the
        // plain style. Both branches set the same five properties, so a recycled row never keeps
        // the other style's backgrounds or colors.
        if("1".equals(item.getIs_default())){
            tv_sub_title.setBackgroundResource(R.drawable.bg_super_number_pay_list_text_selected);
            rl_parent.setBackgroundResource(R.drawable.bg_super_number_pay_list_selected);
            tv_title.setTextColor(Color.parseColor("#B76CFF"));
            tv_price.setTextColor(Color.parseColor("#B76CFF"));
            tv_sub_title.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            tv_sub_title.setBackgroundResource(R.drawable.bg_super_number_pay_list_text);
            rl_parent.setBackgroundResource(R.drawable.bg_super_number_pay_list_default);
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_price.setTextColor(Color.parseColor("#333333"));
            tv_sub_title.setTextColor(Color.parseColor("#333333"));
        }
    }
}
