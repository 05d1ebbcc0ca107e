/*
 * Supplies the layouts and holder for plain text messages: separate sent and received row layouts,
 * no system layout, and a TextItemViewHolder built with this provider and the row view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.TextItemViewHolder;

public class TextItemType extends ChatItemProvider {

    public TextItemType(ChatItemPresenter itemPresenter) {
        super(itemPresenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        // 16, the smallest constant among the item types beside it; SoundItemType returns 32.
        return 16;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_text_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_text_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new TextItemViewHolder(this, rootLayout);
    }
}
