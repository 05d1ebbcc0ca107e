/*
 * Binds the answers to a question into a caller-chosen layout, styling each bubble by the
 * answerer's gender. Each row shows an avatar, name, answer text and an optional button. Taps on
 * the button and the bubble are registered as child clicks for the host's listener.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.cp.bean.CpQuestionAnswersBean;

import java.util.List;

/**
 * 回答问题适配器
 */
public class CpQuestionAnswersAdapter extends BaseQuickAdapter<CpQuestionAnswersBean,BaseViewHolder> {
    public CpQuestionAnswersAdapter(int layoutResId, @Nullable List<CpQuestionAnswersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpQuestionAnswersBean answersBean) {
        RelativeLayout answersLayout = helper.getView(R.id.answer_layout);
        ImageView tip = helper.getView(R.id.arrow_iv);
        CircleBorderImageView avatar = helper.getView(R.id.answers_avatar_iv);
        // Gender "1" picks the male bubble, arrow and avatar border colour; any other value,
        // including null, gets the female set.
        if ("1".equals(answersBean.getGender())){
            answersLayout.setBackgroundResource(R.drawable.shape_cp_answers_man_bg);
            tip.setImageResource(R.drawable.cpwd_bg_nan);
            avatar.setBorderColor(Color.parseColor("#FFD9EAFF"));
        } else {
            answersLayout.setBackgroundResource(R.drawable.shape_cp_answers_woman_bg);
            tip.setImageResource(R.drawable.cpwd_bg_nv);
            avatar.setBorderColor(Color.parseColor("#FFFFD9F0"));
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext,answersBean.getAvatar(),avatar,0);
        helper.setText(R.id.answer_tv,answersBean.getContentX())
                .setText(R.id.answers_name_iv,answersBean.getNickname());
        // The button appears only with non-empty text; when hidden, its click listener is still
        // registered below.
        if (StringUtils2.isNotEmpty(answersBean.getBotton_text())) {
            helper.setText(R.id.answer_bt_tv,answersBean.getBotton_text());
            helper.setGone(R.id.answer_bt_tv,true);
        } else {
            helper.setGone(R.id.answer_bt_tv,false);
        }
        helper.addOnClickListener(R.id.answer_bt_tv);
        helper.addOnClickListener(R.id.answer_layout);
    }
}
