/*
 * Holds the views of a family chat message: title, icon, notice, container and join text. They are
 * found once per holder, after the base constructor has inflated the message body.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;

/**
 * 家族消息布局
 */
public class FamilyViewHolder extends BaseChatViewHolder {

    /**
     * 家族标题
     */
    public TextView familyTitleText;

    /**
     * 家族图标
     */
    public ImageView familyIcon;

    /**
     * 家族公告
     */
    public TextView familyNoticeText;

    /**
     * 布局
     */
    public LinearLayout allLayout;

    /**
     * 加入
     */
    public TextView joinText;

    public FamilyViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);
        // These lookups run after super() returns, which is what lets them find ids that exist
        // only in the inflated chatLayoutId body.
        familyTitleText = itemView.findViewById(R.id.family_title_tv);
        familyIcon = itemView.findViewById(R.id.family_icon_iv);
        familyNoticeText = itemView.findViewById(R.id.family_notice_tv);
        allLayout = itemView.findViewById(R.id.all_layout);
        joinText = itemView.findViewById(R.id.join_tv);

    }

}
