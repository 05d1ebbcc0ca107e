/*
 * Adds a red-packet card's container, icon, content text and tips text to the shared message
 * holder. Like the other holders, it looks them up only after the base constructor has inflated
 * the child layout into child_layout.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

public class RedPacketViewHolder extends BaseViewHolder2 {

    public ConstraintLayout redPacketLayout;
    public ImageView redPacketIcon;
    public TextView contentView;
    public TextView tipsView;

    public RedPacketViewHolder(View view, boolean isRightSide, int childLayout) {
        super(view, isRightSide, childLayout);
        redPacketLayout = view.findViewById(R.id.rel_redpacket);
        redPacketIcon = view.findViewById(R.id.iv_redpacket_icon);
        contentView = view.findViewById(R.id.tv_redpacket_content);
        tipsView = view.findViewById(R.id.tv_redpacket_tips);
    }
}
