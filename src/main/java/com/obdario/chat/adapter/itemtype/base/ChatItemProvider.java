/*
 * Base for per-type row providers. It holds the presenter that each holder copies in its
 * constructor, creates the holders, and maps the direction in an item type to the sent, received
 * or system child layout.
 */
package com.obdario.chat.adapter.itemtype.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 描述：itemprovider
 */
public abstract class ChatItemProvider {

    @NonNull
    ChatItemPresenter presenter;

    public ChatItemProvider(@NonNull ChatItemPresenter presenter) {
        this.presenter = presenter;
    }

    // 创建ViewHolder
    public abstract BaseChatItemViewHolder createViewHolder(View itemView);

    // 获取布局ID
    public abstract int getDefaultLayoutId();

    // 按消息方向获取子布局ID，未知类型返回0
    int getLayoutId(int itemType) {
        // Example: itemType 0x13 & 0xf = 3, so the system layout is used. Any low nibble other
        // than 1, 2 or 3 returns 0, and bindItem then inflates nothing.
        int type = itemType & 0xf;
        if (type == 1) {
            return getSentLayoutId();
        } else if (type == 2) {
            return getReceivedLayoutId();
        } else if (type == 3) {
            return getSystemLayoutId();
        }
        return 0;
    }

    public abstract int getSentLayoutId();

    public abstract int getReceivedLayoutId();

    public abstract int getSystemLayoutId();

}
