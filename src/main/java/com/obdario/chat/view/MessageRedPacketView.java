/*
 * Shows a red-packet chat bubble on either side from one inflated layout, where each side has its
 * own container, tip label, icon and content text. bindLeft and bindRight each make only their own
 * side visible and never hide the other, so a reused view needs hideAll first. The packet's status
 * picks the look: 0 is the unopened bubble with no tip, while 1 and 2 are the opened bubble with
 * one of two tip labels.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.util.StringUtils2;

public class MessageRedPacketView extends FrameLayout {

    private ConstraintLayout leftLayout;
    private TextView leftTips;
    private ImageView leftIcon;
    private TextView leftContent;
    private ConstraintLayout rightLayout;
    private ImageView rightIcon;
    private TextView rightTips;
    private TextView rightContent;

    /**
     * Tip text for status 1; status 2 shows the label below.
     */
    private final static String statusOneLabel = "已领取";
    private final static String statusTwoLabel = "已过期";

    public MessageRedPacketView(@NonNull Context context) {
        this(context, null);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageRedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout, so initViews must run after it for
        // findViewById to find the children.
        LayoutInflater.from(context).inflate(R.layout.view_message_redpacket, this);
        initViews();
    }

    private void initViews() {
        leftLayout = findViewById(R.id.rel_left_redpacket);
        leftTips = findViewById(R.id.tv_left_redpacket_tips);
        leftIcon = findViewById(R.id.iv_left_redpacket_icon);
        leftContent = findViewById(R.id.tv_left_redpacket_content);
        rightLayout = findViewById(R.id.rel_right_redpacket);
        rightIcon = findViewById(R.id.iv_right_redpacket_icon);
        rightTips = findViewById(R.id.tv_right_redpacket_tips);
        rightContent = findViewById(R.id.tv_right_redpacket_content);
    }

    /**
     * Only the two containers are hidden; text, icons and backgrounds keep their last values.
     */
    public void hideAll() {
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
    }

    /**
     * A null packet still makes the left bubble visible, showing whatever content, icon and
     * background were bound last.
     */
    public void bindLeft(RedPacket redPacket) {
        leftLayout.setVisibility(VISIBLE);
        if (redPacket != null) {
            // Null content is shown as empty text.
            leftContent.setText(StringUtils2.nullToEmpty(redPacket.getContent()));
            // Statuses 1 and 2 share the opened background and icon and differ only in tip text.
            switch (redPacket.getStatus()) {
                case 0:
                    leftTips.setVisibility(GONE);
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_n);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_icon);
                    break;
                case 1:
                    leftTips.setVisibility(VISIBLE);
                    leftTips.setText(statusOneLabel);
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_h);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                case 2:
                    leftTips.setVisibility(VISIBLE);
                    leftTips.setText(statusTwoLabel);
                    leftLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_left_h);
                    leftIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                // For any other status the content text is updated, but tip, background and icon
                // keep their previous values.
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors bindLeft for the right-hand bubble, with the right-side drawables.
     */
    public void bindRight(RedPacket redPacket) {
        rightLayout.setVisibility(VISIBLE);
        if (redPacket != null) {
            rightContent.setText(StringUtils2.nullToEmpty(redPacket.getContent()));
            switch (redPacket.getStatus()) {
                case 0:
                    rightTips.setVisibility(GONE);
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_n);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_icon);
                    break;
                case 1:
                    rightTips.setVisibility(VISIBLE);
                    rightTips.setText(statusOneLabel);
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_h);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                case 2:
                    rightTips.setVisibility(VISIBLE);
                    rightTips.setText(statusTwoLabel);
                    rightLayout.setBackgroundResource(R.drawable.hb_chat_bubbles_right_h);
                    rightIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                    break;
                default:
                    break;
            }
        }
    }
}
