/*
 * Holds the views of a chat message made of a content text and a button text, plus its root and
 * body containers. All are looked up after the base constructor has inflated the message body.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

/**
 * 带按钮的消息布局
 */
public class ItemButtonViewHolder extends BaseChatViewHolder {

    /**
     * 根布局
     */
    public View rootLayout;

    /**
     * 主体布局
     */
    public View bodyLayout;

    public TextView contentText;

    public TextView buttonText;

    public ItemButtonViewHolder(View itemView, boolean isSender, int layoutId) {
        super(itemView, isSender, layoutId);
        rootLayout = itemView.findViewById(R.id.item_rl);
        bodyLayout = itemView.findViewById(R.id.layout_ll);
        contentText = itemView.findViewById(R.id.content_tv);
        buttonText = itemView.findViewById(R.id.button_tv);
    }
}
