/*
 * Supplies the layouts and holder for large single-emoji messages: separate sent and received row
 * layouts, no system layout, and a SingleEmojiItemViewHolder built with this provider and the row
 * view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.SingleEmojiItemViewHolder;

/**
 * 大表情消息类型
 */
public class SingleEmojiItemType extends ChatItemProvider {


    public SingleEmojiItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        // 160 is the largest value among the types beside it, and TextItemType has the smallest at
        // 16.
        return 160;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_single_emoji_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_single_emoji_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new SingleEmojiItemViewHolder(this, rootLayout);
    }
}
