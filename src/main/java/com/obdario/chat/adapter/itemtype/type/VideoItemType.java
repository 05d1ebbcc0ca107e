/*
 * Supplies the layouts and holder for video messages: separate sent and received row layouts, no
 * system layout, and a VideoItemViewHolder built with this provider and the row view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.VideoItemViewHolder;

/**
 * 视频消息类型
 */

public class VideoItemType extends ChatItemProvider {


    public VideoItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        return 64;
    }

    @Override
    public int getReceivedLayoutId() {
        // These layouts follow the item_chat_video_message_ naming rather than the item_chat_view_
        // prefix the other types use.
        return R.layout.item_chat_video_message_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_video_message_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new VideoItemViewHolder(this, rootLayout);
    }
}
