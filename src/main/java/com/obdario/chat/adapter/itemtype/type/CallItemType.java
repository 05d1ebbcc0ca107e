/*
 * Supplies the layouts and holder for call messages: separate sent and received row layouts, no
 * system layout, and a CallItemViewHolder built with this provider and the row view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.CallItemViewHolder;

/**
 * 电话消息
 */

public class CallItemType extends ChatItemProvider {


    public CallItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        // Returns 0 instead of a layout resource. TipsItemType is the opposite case, with a system
        // layout and 0 for both sides.
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        return 96;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_call_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_call_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new CallItemViewHolder(this, rootLayout);
    }
}
