/*
 * Binds one answer in the question history: avatar, nickname, answer text and an optional button.
 * The answerer's gender picks the avatar border colour and the bubble background. Whether button
 * text is present decides both the button's visibility and the bubble's padding. The button and
 * the bubble are registered as child-click views, so the enclosing adapter's
 * OnItemChildClickListener receives taps on them.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.cp.bean.CpQuestionAnswersHistoryBean;

import java.util.List;

public class CpQuestionHistoryAnswersAdapter extends BaseQuickAdapter<CpQuestionAnswersHistoryBean.AnswerListBean, BaseViewHolder> {
    public CpQuestionHistoryAnswersAdapter(int layoutResId, @Nullable List<CpQuestionAnswersHistoryBean.AnswerListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpQuestionAnswersHistoryBean.AnswerListBean item) {

        CircleBorderImageView headImageView = (CircleBorderImageView) helper.getView(R.id.user_avatar_iv);

        LinearLayout answerLayout = (LinearLayout) helper.getView(R.id.answer_layout);

        // Gender "1" selects the man style. Any other value, including null, falls to the woman
        // style, because the constant is on the left of equals.
        if ("1".equals(item.getGender())){
            headImageView.setBorderColor(Color.parseColor("#FFD9EAFF"));
            answerLayout.setBackgroundResource(R.drawable.shape_cp_question_history_man_answers_bg);
        } else {
            headImageView.setBorderColor(Color.parseColor("#FFFFD9F0"));
            answerLayout.setBackgroundResource(R.drawable.shape_cp_question_history_woman_answers_bg);
        }

        // The avatar image is loaded from getAvatar on every bind, after the border colour above
        // has been set.
        ImageLoadHelper.getInstance().display(mContext, (Object) item.getAvatar(), headImageView,0);

        helper.setText(R.id.answer_tv,item.getContentX())
                .setText(R.id.user_name_tv,item.getNickname());
        // BaseViewHolder.setGone shows the view when passed true and hides it when passed false,
        // so the button appears only when its text is non-empty.
        if (EmptyUtils.isNotEmpty(item.getBotton_text())){
            helper.setText(R.id.bt_tv,item.getBotton_text());
            helper.setGone(R.id.bt_tv,true);
            // With a button, the bubble gets 14, 8, 9, 8 dp of padding (left, top, right, bottom).
            // Without one it gets 14, 12, 18, 15 dp. dp2px converts each value to pixels for the
            // current density.
            answerLayout.setPadding(DensityUtils.dp2px(mContext, 14),DensityUtils.dp2px(mContext, 8),DensityUtils.dp2px(mContext, 9),DensityUtils.dp2px(mContext, 8));
        } else {
            helper.setGone(R.id.bt_tv,false);
            answerLayout.setPadding(DensityUtils.dp2px(mContext, 14),DensityUtils.dp2px(mContext, 12),DensityUtils.dp2px(mContext, 18),DensityUtils.dp2px(mContext, 15));
        }

        // Both views are registered on every bind, whether or not the button is shown.
        helper.addOnClickListener(R.id.bt_tv)
                .addOnClickListener(R.id.answer_layout);

    }
}
