/*
 * Binds sincere-word question bubbles. While the entity has no answer content, FaceGifHelper shows
 * the question text along with a row of answer buttons, and their adapter is rebuilt on each bind.
 * Once answer content exists, that text replaces the question and the buttons are hidden. Whether
 * the question was already answered comes from a JSON list of qaids in PreferenceStore under
 * "chat_quesition_list". That list is read at bind time and again on each tap.
 */
package com.obdario.chatroom.adapter.message;

import android.text.TextUtils;
import android.view.View;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chatroom.adapter.SincereWordAnswerAdapter;
import com.obdario.chatroom.adapter.viewholder.AnswerViewHolder;
import com.obdario.chatroom.adapter.viewholder.BaseMessageAdapter;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.model.entity.QuestionMessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SincereWordMessageAdapter extends BaseMessageAdapter<AnswerViewHolder> {

    private FaceGifHelper faceGifHelper;
    public SincereWordMessageAdapter(DataCallback listener, FaceGifHelper faceGifHelper) {
        super(listener);
        this.faceGifHelper = faceGifHelper;
    }
    @Override
    public AnswerViewHolder createViewHolder(View view, boolean isRight) {
        int layoutRes = isRight ? R.layout.item_chat_room_sicere_word_right : R.layout.item_chat_room_sicere_word_left;
        return new AnswerViewHolder(view,isRight,layoutRes);
    }

    @Override
    public void convert(AnswerViewHolder holder, ChatMessage message, int position) {
        // Returns early for other message types, or when the extension has no sincerewords entity.
        if (!MessageTypeUtils.isSincerewordsMessage(message)) {
            return;
        }
        QuestionMessageEntity questionMessageEntity = message.getUserExt().getSincerewords();
        if (questionMessageEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(questionMessageEntity.getAnswerContent())) {
            faceGifHelper.loadAndDisplayGif(message.getMsgID(),holder.answerView, questionMessageEntity.getQuestion().getQcontent(), null, null, true);
            holder.buttonRecycler.setVisibility(View.VISIBLE);
            // The stored value is a JSON array of strings. If this question's qaid is in it, the
            // question counts as already answered.
            String questionListJson = PreferenceStore.getInstance().getString4("chat_quesition_list");
            if (ObjectChecks.isNotEmpty(questionMessageEntity.getAnswer())) {
                boolean isClickAnswer = false;
                if (!TextUtils.isEmpty(questionListJson)) {
                    GsonParser gson = new GsonParser();
                    List<String> questionList = (List<String>) gson.fromJson(questionListJson, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    if (questionList != null && questionList.contains(questionMessageEntity.getQaid())) {
                        isClickAnswer = true;
                    }
                }
                // A new adapter is made on each bind, so the click listener below uses this bind's
                // message and entity.
                SincereWordAnswerAdapter answerAdapter = new SincereWordAnswerAdapter(R.layout.adapter_sincere_word_answer, questionMessageEntity.getAnswer());
                holder.buttonRecycler.setAdapter(answerAdapter);
                // setClick receives whether the question was already answered when the bubble was
                // bound.
                answerAdapter.setClick(isClickAnswer);
                answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        boolean isClickAnswer = false;
                        // The list is read again at tap time instead of reusing the bind-time
                        // flag, so the check uses the list as it is stored at the moment of the
                        // tap.
                        String questionListJson = PreferenceStore.getInstance().getString4("chat_quesition_list");
                        if (!TextUtils.isEmpty(questionListJson)) {
                            GsonParser gson = new GsonParser();
                            List<String> questionList = (List<String>) gson.fromJson(questionListJson, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            if (questionList != null && questionList.contains(questionMessageEntity.getQaid())) {
                                isClickAnswer = true;
                            }
                        }
                        // Reports code 22 with the message under "item" and the tapped index under
                        // "answer". This happens only when there is a callback, the message id is
                        // not empty and the qaid is not yet in the list. The answer buttons are
                        // then redrawn.
                        if (listener != null && !StringUtils2.isEmptyValue(message.getMsgID()) && !isClickAnswer) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", message);
                            map.put("answer", position);
                            listener.onData(22,map);
                            answerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        } else {
            faceGifHelper.loadAndDisplayGif(message.getMsgID(),holder.answerView, questionMessageEntity.getAnswerContent(), null, null, true);
            holder.buttonRecycler.setVisibility(View.GONE);
        }
        // Set in both branches, so TextWidthMeasurer limits the bubble width whichever text is
        // shown.
        int maxTextWidth = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        holder.answerView.setMaxWidth(maxTextWidth);
    }

}
