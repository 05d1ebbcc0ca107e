/*
 * Holds the answer text view of a chat item, looked up once by id after the shared base holder
 * setup.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

public class AnswerHolder extends BaseChatViewHolder {

    public TextView answerTv;

    public AnswerHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        answerTv =  view.findViewById(R.id.answer_tv);
    }
}
