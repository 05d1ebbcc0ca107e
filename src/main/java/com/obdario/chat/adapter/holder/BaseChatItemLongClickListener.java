/*
 * Base for long-click handlers of each message type. It reports the pressed row's position to a
 * callback, while subclasses supply how to build and fill their own holder type VH.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础的聊天长按监听
 */
public abstract class BaseChatItemLongClickListener<VH extends BaseChatViewHolder> implements View.OnLongClickListener {


    /**
     * 回调监听
     */
    protected DataCallback listener;

    public BaseChatItemLongClickListener(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View view) {
        // With no callback there is nothing to notify, so the view's tag is never read.
        if (listener == null) {
            return false;
        }

        // Only an Integer tag is taken as a row position. Any other tag, or none, is ignored
        // without notifying.
        if (view.getTag() instanceof Integer) {
            Map<String, Object> data = new HashMap<>();
            data.put("position", (int) view.getTag());
            // 通知长按消息的位置
            listener.onData(8, data);
        }

        // Every path returns false, so the long click is never reported as consumed.
        return false;
    }

    public abstract VH createViewHolder(View itemView, boolean isSender);

    public abstract void bindViewHolder(VH holder, ChatMessage chatMessage,int position);
}
