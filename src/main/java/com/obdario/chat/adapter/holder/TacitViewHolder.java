/*
 * Holds the views of a tacit-game chat message: question and answer texts with their icons, a
 * hint, a title image, a title text and a container. All are found after the base constructor
 * inflates the message body. It also keeps the sender flag, which setIsSender can later overwrite.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/**
 * 默契游戏
 *
 */
public class TacitViewHolder extends BaseChatViewHolder {

    /**
     * 问题
     */
    public TextView questionText;

    /**
     * 答案
     */
    public TextView answerText;

    /**
     * 提示
     */
    public TextView hintText;

    /**
     * 标题
     */
    public ImageView tacitTitleImage;

    /**
     * 默契问题
     */
    public TextView tacitQuestionText;

    /**
     * 问题图标
     */
    public ImageView questionImage;

    /**
     * 答案图标
     */
    public ImageView answerImage;

    /**
     * 布局
     */
    public View allLayout;

    /**
     * Starts as the constructor's isSender. setIsSender changes only this field, not which status
     * or tip views the base constructor looked up.
     */
    public boolean isSender;

    public TacitViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);

        questionText = itemView.findViewById(R.id.question_tv);
        answerText = itemView.findViewById(R.id.answer_tv);
        hintText = itemView.findViewById(R.id.hint_tv);
        tacitTitleImage = itemView.findViewById(R.id.tacit_title_iv);
        tacitQuestionText = itemView.findViewById(R.id.tacit_question_title_tv);
        questionImage = itemView.findViewById(R.id.question_iv);
        answerImage = itemView.findViewById(R.id.answer_iv);
        allLayout = itemView.findViewById(R.id.ll_all);
        this.isSender = isSender;

    }

    public void setIsSender(boolean sender) {
        isSender = sender;
    }
}
