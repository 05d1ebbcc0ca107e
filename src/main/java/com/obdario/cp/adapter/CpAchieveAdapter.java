/*
 * Binds each achievement entry to a row. The row loads the entry's icon and styles the action
 * button from its status. Tapping anywhere on the row hands the entry's tag to NavigationHelper.
 * The name and sub-name share one TextView, with only the sub-name tinted.
 */
package com.obdario.cp.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.bean.CpAchieveListBean;

import java.util.List;

public class CpAchieveAdapter extends BaseQuickAdapter<CpAchieveListBean, BaseViewHolder> {

    public CpAchieveAdapter(@Nullable List<CpAchieveListBean> data) {
        super(R.layout.item_cp_achieve, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpAchieveListBean cpAchieveListBean) {
        ImageView ivIcon = holder.getView(com.zq.ms.R.id.iv_icon);
        TextView tvBtn = holder.getView(R.id.tv_btn);
        TextView tvName = holder.getView(R.id.tv_name);
        View rlItem = holder.getView(R.id.rl_item);
        ImageLoadHelper.getInstance().displayWithPlaceholder(ivIcon.getContext(), (Object) cpAchieveListBean.getIcon(), ivIcon, 0);

        // Only the exact string "1" gets the filled style with white text. Any other value, null
        // included, falls to the light style. Both branches set the background and the text
        // colour, because recycled rows carry over the previous entry's look.
        if ("1".equals(cpAchieveListBean.getButton_status())) {
            tvBtn.setBackgroundResource(R.drawable.cp_dialog_sure);
            tvBtn.setTextColor(tvBtn.getResources().getColor(R.color.white));
        } else {
            tvBtn.setBackgroundResource(R.drawable.cp_level_button_light);
            tvBtn.setTextColor(tvBtn.getResources().getColor(R.color.cp_light_text_color));
        }

        tvBtn.setText(cpAchieveListBean.getButton_text());
        // The listener is on the whole row, not only the button. The entry's tag is passed as the
        // URL to handle.
        rlItem.setOnClickListener(v -> NavigationHelper.handleUrl(cpAchieveListBean.getTag(), v.getContext()));

        // The sub-name is coloured by a span that runs from the end of the name to the end of the
        // combined text. For example, name "Level" (5 chars) plus sub-name "(3/10)" (6 chars)
        // tints characters 5 to 11.
        SpannableStringBuilder span = new SpannableStringBuilder(cpAchieveListBean.getName() + cpAchieveListBean.getSub_name());
        span.setSpan(new ForegroundColorSpan(tvName.getResources().getColor(R.color.cp_light_text_color)),
                cpAchieveListBean.getName().length(), (cpAchieveListBean.getName() + cpAchieveListBean.getSub_name()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvName.setText(span);
    }

}
