/*
 * Shows a message made of a single emoji as an image, handing a placeholder view, the emoji view
 * and the message to DynamicEmojiManager. A tap records its time on the message. For non-empty
 * plain text, a second tap within 500 ms opens the enlarged-text screen. A long press goes to the
 * presenter and is consumed.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;

/**
 * 消息列表 文本消息 Item 类型
 * 只考虑 是否特殊表情
 */
public class SingleEmojiItemViewHolder extends BaseChatItemViewHolder {

    public SingleEmojiItemViewHolder(@NonNull ChatItemProvider provider, View containerView) {
        super(provider, containerView);
    }

    @Override
    protected void bindContentView(ChatMessage item) {
        ImageView iv_image_placeholder = getView(R.id.iv_emoji_image_placeholder);
        ImageView iv_emoji_image = getView(R.id.iv_emoji_image);
        View cl_image = getView(R.id.cl_image);

        DynamicEmojiManager.getInstance().showEmojiMessage(iv_image_placeholder,iv_emoji_image,item,false);

        // The tap time is stored on the message, so a double tap is measured across rebinds; taps
        // on messages that are empty or not plain text neither open the screen nor record a time.
        cl_image.setOnClickListener(v -> {
            long curTimeInMs = System.currentTimeMillis();
            if (StringUtils2.isNotEmpty(item.getBody()) && MessageTypeUtils.isPlainTextMessage(item)) {
                // 两次点击间隔小于500毫秒视为双击
                if ((curTimeInMs - item.getLastClickTime()) < 500) {
                    cl_image.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class)
                            .putExtra("KEY_CHAT_FROM_REPLY", false)
                            .putExtra("KEY_CHAT_TEXT", item.getBody()));
                }
                item.setLastClickTime(curTimeInMs);
            }
        });
        cl_image.setOnLongClickListener(v -> {
            presenter.onItemLongClick(item,childLayout);
            // Returning true consumes the long press, so the same gesture does not also fire the
            // click listener and count as a tap.
            return true;
        });
    }
}
