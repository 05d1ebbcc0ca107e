/*
 * Holds the views of an avatar-frame chat message. The base constructor first inflates the message
 * body into the shared child layout. This constructor then looks up the name, action, title,
 * spacer and two text views inside it, plus two frame views: a single frame and a paired one.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;

/**
 * 头像框消息布局
 */
public class AvatarFrameViewHolder extends BaseChatViewHolder {

    /**
     * Copy of the sender flag that is also handed to the base constructor. The base class uses
     * that flag only while constructing and does not keep it.
     */
    public boolean isSender;

    public View bottomLine;

    public TextView goUserView;

    public TextView avatarFrameName;

    public AvatarFrameView singleAvatarFrame;

    public CpAvatarFrameView cpAvatarFrame;

    public View titleLayout;

    public View space;

    public LinearLayout avatarFrameLayout;

    public TextView firstText;

    public TextView secondText;

    public AvatarFrameViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);
        this.isSender = isSender;

        // These lookups run after super() has inflated the message layout, so ids from that body
        // resolve here. An id absent from the row leaves its field null.
        bottomLine = itemView.findViewById(R.id.bottom_line);
        goUserView = itemView.findViewById(R.id.go_user_tv);
        avatarFrameName = itemView.findViewById(R.id.avatar_frame_name_tv);
        singleAvatarFrame = itemView.findViewById(R.id.single_avatar_frame_view);
        cpAvatarFrame = itemView.findViewById(R.id.cp_avatar_frame_view);
        titleLayout = itemView.findViewById(R.id.title_layout);
        space = itemView.findViewById(R.id.space);
        avatarFrameLayout = itemView.findViewById(R.id.avatar_frame_layout);
        firstText = itemView.findViewById(R.id.first_tv);
        secondText = itemView.findViewById(R.id.two_tv);
    }
}
