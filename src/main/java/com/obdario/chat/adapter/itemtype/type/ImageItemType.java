/*
 * Supplies the layouts and holder for image messages: one row layout for sent and one for received
 * images, no system layout, and an ImageItemViewHolder created with this provider and the row
 * view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.ImageItemViewHolder;

/**
 * 图片消息类型
 */
public class ImageItemType extends ChatItemProvider {


    public ImageItemType(ChatItemPresenter itemPresenter) {
        super(itemPresenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        return 48;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_image_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_image_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        // Each call builds a new holder, handing it this provider so the holder holds a reference
        // to the type that created it.
        return new ImageItemViewHolder(this, rootLayout);
    }
}
