/*
 * Binds single-emoji chat bubbles on the left or right and handles taps on them. convert stores
 * the message on the bubble twice: once as the plain tag and once under adapter_message_tag. It
 * also registers this adapter as both click listeners. onClick reads the keyed tag to spot a
 * double tap and open the enlarged text screen. onLongClick reads the plain tag and reports it to
 * the callback.
 */
package com.obdario.chatroom.adapter.message;

import android.content.Intent;
import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chatroom.adapter.viewholder.BaseMessageAdapter;
import com.obdario.chatroom.adapter.viewholder.EmojiViewHolder;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class EmojiMessageAdapter extends BaseMessageAdapter<EmojiViewHolder> implements View.OnLongClickListener, View.OnClickListener {

    public EmojiMessageAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public void onClick(View v) {
        ChatMessage message = (ChatMessage) v.getTag(R.id.adapter_message_tag);
        // The last click time is kept on the message, so a double tap means two taps on the same
        // message less than 500 ms apart. For example, taps at 1000 and 1300 ms differ by 300,
        // which opens the enlarged view.
        long timeInMillis = System.currentTimeMillis();
        // 双击时放大显示
        if ((timeInMillis - message.getLastClickTime()) < 500) {
            v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class)
                    .putExtra("KEY_CHAT_FROM_REPLY", false)
                    .putExtra("KEY_CHAT_TEXT", StringUtils2.nullToEmpty(message.getBody())));
        }
        // The time is stored after the check, even when the screen opened. A third tap at 1600 ms
        // is 300 ms after the second, so it opens the screen again.
        message.setLastClickTime(timeInMillis);
    }

    @Override
    public boolean onLongClick(View v) {
        Map<String,Object> map = new HashMap<>();
        map.put("data",(ChatMessage) v.getTag());
        // Sends the message to the callback under "data" with code 13. Returning true consumes the
        // long press, so no click follows it.
        listener.onData(13,map);
        return true;
    }

    @Override
    public EmojiViewHolder createViewHolder(View view, boolean isRight) {
        int layoutRes = isRight ? R.layout.item_chat_single_emoji_right : R.layout.item_chat_single_emoji_left;
        return new EmojiViewHolder(view,isRight,layoutRes);
    }

    @Override
    public void convert(EmojiViewHolder holder, ChatMessage message, int position) {
        if (null == message) {
            return;
        }
        holder.childLayout.setTag(message);
        holder.childLayout.setTag(R.id.adapter_message_tag, message);
        holder.childLayout.setOnLongClickListener(this);
        holder.childLayout.setOnClickListener(this);

        // The top background shows only when the user extension's top field is exactly "1". The
        // else branch hides it again because holders are reused.
        if(message.getUserExt()!=null&&"1".equals(message.getUserExt().top)){
            holder.topBgView.setVisibility(View.VISIBLE);
        }else{
            holder.topBgView.setVisibility(View.GONE);
        }
        DynamicEmojiManager.getInstance().showEmojiMessage(holder.emojiPlaceholderImage, holder.emojiImage, message, true);
    }
}
