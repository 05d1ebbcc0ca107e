/*
 * Supplies the layouts and holder for expression messages: separate sent and received row layouts,
 * no system layout, and an ExpressItemViewHolder that receives this provider along with the row
 * view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.ExpressItemViewHolder;

/**
 * 表情消息类型
 */
public class ExpressItemType extends ChatItemProvider {


    public ExpressItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        // Fixed at 128. The types beside it use other values, from 16 in TextItemType up to 160 in
        // SingleEmojiItemType.
        return 128;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_express_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_express_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new ExpressItemViewHolder(this, rootLayout);
    }
}
