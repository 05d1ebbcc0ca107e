/*
 * Shared holder for chat rows. It finds the common row views in the item view, then inflates a
 * message-specific layout into the child container. Last, it finds the side-specific views: status
 * views for sent rows and tip views for received rows. Subclasses call this constructor first, so
 * their own lookups can see the inflated body.
 */
package com.obdario.chat.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;

public class BaseChatViewHolder {

    /**
     * 根布局
     */
    public View itemView;

    /**
     * 文本布局
     */
    public TextView textView;

    /**
     * 根布局
     */
    public LinearLayout itemLayout;

    /**
     * 撤回按钮
     */
    public TextView retractText;

    /**
     * 内容布局
     */
    public LinearLayout contentLayout;

    /**
     * 发送者或者消息头布局
     */
    public ImageView headImage;


    /**
     * Avatar view looked up beside headImage; either field stays null if the row layout lacks its
     * id.
     */
    public AvatarCommonFrameView avatarHeadImage;


    /**
     * 子布局
     */
    public FrameLayout childLayout;







    /**
     * 触碰提示
     */
    public LinearLayout messageTips;

    /**
     * 触碰提示 图标
     */
    public ImageView messageTipsIcon;

    /**
     * 触碰提示 文字
     */
    public TextView messageTipsText;


    /**
     * 已读未读状态
     */
    public TextView readState;


    /**
     * 进度条
     */
    public ImageView progressIcon;



    public BaseChatViewHolder(View itemView, boolean isSender, int layoutId) {
        this.itemView = itemView;
        this.textView = itemView.findViewById(R.id.text);
        this.itemLayout = itemView.findViewById(R.id.item_ll);
        this.retractText = itemView.findViewById(R.id.retract);
        this.contentLayout = itemView.findViewById(R.id.content_layout);
        this.headImage = itemView.findViewById(R.id.head_image);
        this.childLayout = itemView.findViewById(R.id.child_layout);
        this.avatarHeadImage = itemView.findViewById(R.id.avatar_head_image);
        // A layoutId of 0 skips inflation, leaving the child container exactly as the row layout
        // defines it.
        if (layoutId != 0) {
            // attachToRoot is true, so the inflated body becomes a child of childLayout, and later
            // findViewById calls on itemView reach into it.
            LayoutInflater.from(itemView.getContext()).inflate(layoutId, childLayout, true);
        }

        // Only one group is filled. For a sender row, messageTips and its icon and text stay null.
        // For a receiver row, readState and progressIcon stay null.
        if (isSender) {
            this.readState = itemView.findViewById(R.id.read_state);
            this.progressIcon = itemView.findViewById(R.id.progress_icon);
        } else {
            this.messageTips = itemView.findViewById(R.id.message_tips);
            this.messageTipsIcon = itemView.findViewById(R.id.message_tips_icon);
            this.messageTipsText = itemView.findViewById(R.id.message_tips_text);

        }


    }
}
