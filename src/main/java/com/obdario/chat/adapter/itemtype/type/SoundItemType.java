/*
 * Supplies the layouts and holder for voice messages: separate sent and received row layouts, no
 * system layout, and a SoundItemViewHolder built with this provider and the row view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.SoundItemViewHolder;

/**
 * 语音消息类型
 */

public class SoundItemType extends ChatItemProvider {


    public SoundItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        // No system layout, so 0 is returned. This is unlike TipsItemType, which supplies only a
        // system layout.
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        return 32;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_sound_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_sound_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new SoundItemViewHolder(this, rootLayout);
    }
}
