/*
 * Shows a tacit-answer message on either side: createViewHolder picks the left or right layout
 * from isRight, and bindViewHolder writes the kits content into the answer text.
 */
package com.obdario.chat.adapter.message;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.holder.AnswerHolder;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

public class TacitAnswerAdapter extends BaseChatItemLongClickListener<AnswerHolder> {
    public TacitAnswerAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public AnswerHolder createViewHolder(View view, boolean isRight) {
        int viewId = isRight ? R.layout.item_chat_tacit_answer_right : R.layout.item_chat_tacit_answer_left;
        return new AnswerHolder(view, isRight, viewId);
    }

    @Override
    public void bindViewHolder(AnswerHolder holder, ChatMessage chatMessage, int position) {
        // Nothing is written unless the message is the kits-13 type and its kits info can be
        // extracted, so a skipped bind leaves earlier text in a recycled holder.
        if (!MessageTypeUtils.isKits13Message(chatMessage)){
            return;
        }

        KitsInfoEntity kitsInfoEntity = MessageTypeUtils.getKitsInfo(chatMessage);
        if (kitsInfoEntity == null){
            return;
        }

        holder.answerTv.setText(kitsInfoEntity.getContent());
    }
}
