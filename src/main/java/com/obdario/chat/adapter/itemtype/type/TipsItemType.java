/*
 * Supplies the layout and holder for tip messages. Unlike the other types beside it, it names a
 * system layout and returns 0 for both the sent and the received layout.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.TipsItemViewHolder;

/**
 * 提示消息类型
 */
public class TipsItemType extends ChatItemProvider {


    public TipsItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        return R.layout.item_chat_view_tips_other;
    }

    @Override
    public int getDefaultLayoutId() {
        return 80;
    }

    @Override
    public int getReceivedLayoutId() {
        // Both side-specific ids are 0; only getSystemLayoutId names a real layout for tips.
        return 0;
    }

    @Override
    public int getSentLayoutId() {
        return 0;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new TipsItemViewHolder(this, rootLayout);
    }
}
