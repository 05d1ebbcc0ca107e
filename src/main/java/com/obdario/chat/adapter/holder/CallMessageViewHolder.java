/*
 * Holds the views of a call-record chat message: title, message, tips, tag text, tag icon, tag
 * container and content container. All are found after the base constructor has inflated the
 * message body.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

/**
 * 通话记录消息布局
 */
public class CallMessageViewHolder extends BaseChatViewHolder {

    /**
     * 标题
     */
    public TextView titleText;

    /**
     * 电话消息内容
     */
    public TextView callMessageText;

    /**
     * 电话消息提示
     */
    public TextView callTipsText;

    /**
     * 标签携带文字
     */
    public TextView callTagText;

    /**
     * 图标
     */
    public ImageView callTagIcon;

    /**
     * 布局
     */
    public LinearLayout callTagLayout;


    /**
     * Content container looked up by rl_content, the same id ListViewHolder uses for its root
     * layout.
     */
    public View contentView;

    public CallMessageViewHolder(View itemView, boolean isSender, int layoutId) {
        super(itemView, isSender, layoutId);

        // Each lookup searches the whole row, including the inflated body. A layout missing an id
        // leaves that field null rather than failing here.
        this.titleText = itemView.findViewById(R.id.tv_title);
        this.callMessageText = itemView.findViewById(R.id.tv_call_message);
        this.callTipsText = itemView.findViewById(R.id.tv_call_tips);
        this.callTagText = itemView.findViewById(R.id.tv_call_tag);
        this.callTagIcon = itemView.findViewById(R.id.iv_call_tag);
        this.callTagLayout = itemView.findViewById(R.id.ll_call_tag);
        this.contentView = itemView.findViewById(R.id.rl_content);


    }
}
