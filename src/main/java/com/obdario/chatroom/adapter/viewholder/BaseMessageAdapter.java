/*
 * Base for per-type message binders. Each binder keeps the DataCallback it receives for click
 * events, builds its own holder for a side, and is bound through bindViewHolder. By default
 * bindViewHolder delegates to convert, which does nothing unless a subclass overrides one of them.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.DataCallback;

/**
 * @Description 消息ViewHolder控制父类
 */
public abstract class BaseMessageAdapter<VH extends BaseViewHolder2> {
    protected DataCallback listener;
    protected BaseMessageAdapter(DataCallback listener){
        this.listener = listener;
    }
    public abstract VH createViewHolder(View view, boolean isRightSide);
    public void bindViewHolder(VH holder, ChatMessage message, int position) {
        convert(holder, message, position);
    }

    /**
     * The bind step under the name the message adapters in adapter/message implement.
     */
    public void convert(VH holder, ChatMessage message, int position) {
    }
}
