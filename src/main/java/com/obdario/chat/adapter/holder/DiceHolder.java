/*
 * Caches a dice chat item's views: an avatar, a dice image and an avatar frame for each of the
 * left and right sides, plus a tips row with its text.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.R;

public class DiceHolder extends BaseChatViewHolder {
    public ImageView headImageLeft;
    public ImageView diceIconLeft;
    public ImageView headImageRight;
    public ImageView diceIconRight;
    public LinearLayout diceTipsLayout;
    public TextView diceTipsTv;
    public AvatarCommonFrameView leftAvatarFrame;
    public AvatarCommonFrameView rightAvatarFrame;

    /**
     * Both sides are looked up whatever isSender is, so the binding code chooses which side to
     * use. An id missing from the inflated layout leaves that field null.
     */
    public DiceHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        headImageLeft = view.findViewById(R.id.head_image_left);
        diceIconLeft = view.findViewById(R.id.iv_dice_left);
        headImageRight = view.findViewById(R.id.head_image_right);
        diceIconRight = view.findViewById(R.id.iv_dice_right);
        diceTipsLayout = view.findViewById(R.id.ll_dice_tips);
        diceTipsTv = view.findViewById(R.id.tv_dice_tips);

        leftAvatarFrame = view.findViewById(R.id.left_avatar_head_image);
        rightAvatarFrame = view.findViewById(R.id.right_avatar_head_image);
    }
}
