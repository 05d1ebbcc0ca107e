/*
 * Holds the icon, title, content and container views of a happy-smile chat message. They are
 * looked up after the base constructor inflates the message body.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

/**
 * 开心一笑样式
 *
 */
public class HappySmileViewHolder extends BaseChatViewHolder {


    /**
     * 开心图标
     */
    public ImageView smileIcon;

    /**
     * 标题
     */
    public TextView smileTitleText;

    /**
     * 内容
     */
    public TextView smileContentText;

    /**
     * 布局
     */
    public View allLayout;

    public HappySmileViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);
        smileIcon = itemView.findViewById(R.id.iv_happy_smile_icon);
        smileTitleText = itemView.findViewById(R.id.tv_happy_smile_title);
        smileContentText = itemView.findViewById(R.id.tv_happy_smile_content);
        // ll_all is also the container id that BoomLightViewHolder and TacitViewHolder look up.
        allLayout = itemView.findViewById(R.id.ll_all);

    }



}
