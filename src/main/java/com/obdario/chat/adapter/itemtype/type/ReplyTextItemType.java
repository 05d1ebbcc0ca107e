/*
 * Supplies the layouts and holder for reply messages: separate sent and received row layouts, no
 * system layout, and a ReplyTextItemViewHolder built with this provider and the row view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.ReplyTextItemViewHolder;

/**
 * 回复消息类型
 */

public class ReplyTextItemType extends ChatItemProvider {


    public ReplyTextItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        // Fixed at 144. Each type beside it returns its own constant here, such as 16 in
        // TextItemType and 160 in SingleEmojiItemType.
        return 144;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_reply_text_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_reply_text_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new ReplyTextItemViewHolder(this, rootLayout);
    }
}
