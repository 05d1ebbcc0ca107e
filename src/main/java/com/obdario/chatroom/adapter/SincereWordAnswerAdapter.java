/*
 * Shows each AnswerEntity's content in answer_tv, with one of two backgrounds chosen by a
 * clickable flag.
 */
package com.obdario.chatroom.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.model.entity.AnswerEntity;

import java.util.List;

/**
    真心话答案适配器
 */
public class SincereWordAnswerAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {

    /**
     * Read in convert for each row as it is bound; setClick alone does not rebind rows already
     * shown.
     */
    private boolean clickable;

    public SincereWordAnswerAdapter(int layoutResId, @Nullable List<AnswerEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AnswerEntity item) {
        holder.setText(R.id.answer_tv,item.getAcontent());
        // True picks ms_chat_private_button01, and false, the default, picks
        // btn_question_answer_bg.
        if(clickable){
            holder.setBackgroundRes(R.id.answer_tv,R.drawable.ms_chat_private_button01);
        }else {
            holder.setBackgroundRes(R.id.answer_tv,R.drawable.btn_question_answer_bg);
        }
    }

    public void setClick(boolean click){
        this.clickable = click;
    }
}
