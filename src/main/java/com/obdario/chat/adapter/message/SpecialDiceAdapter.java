/*
 * Draws a two-player dice result with avatars, avatar frames, tip text and one die per player, and
 * places the current user on the right whenever they are either party. A game state of 0 hides the
 * tips and plays a roll animation on both dice. When an animation ends, the state is set to 1 and
 * saved through ChatMessageDao, and later binds show the faces directly. The optional
 * AvatarLoadCallback loads the avatars and is told through onReset when the state changes.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.listener.AvatarLoadCallback;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.DiceHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.FrameAnimationLoader;

public class SpecialDiceAdapter extends BaseChatItemLongClickListener<DiceHolder> {
    /**
     * Pixel sizes of 6 dp and 83 dp, computed once from the application context and swapped
     * between the two avatars on each bind.
     */
    private int topMarginSmall;
    private int topMarginLarge;
    private AvatarLoadCallback diceListener;

    /**
     * A null DataCallback goes to the base, so the only outward callback this adapter makes is
     * through diceListener.
     */
    public SpecialDiceAdapter() {
        super(null);
        topMarginSmall = DensityUtils.dp2px(ApplicationBase.appContext, 6);
        topMarginLarge = DensityUtils.dp2px(ApplicationBase.appContext, 83);
    }

    @Override
    public DiceHolder createViewHolder(View view, boolean isRight) {
        return new DiceHolder(view, isRight, R.layout.item_chat_special_dice_mid);
    }

    @Override
    public void bindViewHolder(DiceHolder holder, ChatMessage chatMessage, int position) {
        if (!MessageTypeUtils.isSpecialDiceMessage(chatMessage)) {
            return;
        }
        ChatBoxResultBean chatBoxResultBean = chatMessage.getUserExt().getSpecialDice();
        String userid_to = chatBoxResultBean.getUserid_to();
        String userid_left;
        String userid_right;
        int num_left;
        int num_right;
        int top_left;
        int top_right;
        int below_1;
        // If the current user is the receiver, the sender goes on the left and the receiver on the
        // right, the left avatar sits 83 dp down and the right one 6 dp down, and the tips go
        // under the left avatar; otherwise every pair is swapped. Example: when the receiver views
        // num_from 3 and num_to 5, the left die shows 3 and the right die shows 5.
        if (UserSession.getInstance().getUserId().equals(userid_to)) {
            userid_left = chatBoxResultBean.getUserid_from();
            userid_right = chatBoxResultBean.getUserid_to();
            num_left = chatBoxResultBean.getNum_from();
            num_right = chatBoxResultBean.getNum_to();
            top_left = topMarginLarge;
            top_right = topMarginSmall;
            below_1 = R.id.head_image_left;
        } else {
            userid_left = chatBoxResultBean.getUserid_to();
            userid_right = chatBoxResultBean.getUserid_from();
            num_left = chatBoxResultBean.getNum_to();
            num_right = chatBoxResultBean.getNum_from();
            top_left = topMarginSmall;
            top_right = topMarginLarge;
            below_1 = R.id.head_image_right;
        }
        // 头像
        if (diceListener != null) {
            diceListener.loadAvatar(holder.headImageLeft, userid_left);
            diceListener.loadAvatarFrame(holder.leftAvatarFrame, userid_left);
            diceListener.loadAvatar(holder.headImageRight, userid_right);
            diceListener.loadAvatarFrame(holder.rightAvatarFrame, userid_right);
        }
        // 文案
        holder.diceTipsTv.setText(chatBoxResultBean.getMessage());
        // One params variable serves both avatars, and each cast requires its head image to hold
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.headImageLeft.getLayoutParams();
        params.topMargin = top_left;
        holder.headImageLeft.setLayoutParams(params);
        params = (ViewGroup.MarginLayoutParams) holder.headImageRight.getLayoutParams();
        params.topMargin = top_right;
        holder.headImageRight.setLayoutParams(params);
        ConstraintLayout.LayoutParams paramsConstraint = (ConstraintLayout.LayoutParams) holder.diceTipsLayout.getLayoutParams();
        // Anchors the tips below the avatar that was given the 83 dp margin.
        paramsConstraint.topToBottom = below_1;
        holder.diceTipsLayout.setLayoutParams(paramsConstraint);
        // 骰子动画
        showDiceImage(holder.diceIconLeft, num_left, chatMessage);
        showDiceImage(holder.diceIconRight, num_right, chatMessage);
        // 头像框
        chatMessage.setHeaderLeft(holder.leftAvatarFrame);
        chatMessage.setHeaderRight(holder.rightAvatarFrame);
        // 根据状态刷新布局
        if (chatMessage.getGameState() == 0) {
            holder.diceTipsLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.diceTipsLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     *
     * @param view ImageView
     * @param num  骰子点数
     * @param chatMessage ChatMessage
     */
    private void showDiceImage(ImageView view, int num, ChatMessage chatMessage) {
        // Both dice call this with the same message, and the first animation to finish sets the
        // state to 1, so the inner check stops the second one from saving again or calling onReset
        // twice.
        if (chatMessage.getGameState() == 0) {
            view.setImageResource(R.drawable.dice_action_0);
            // dice_action_0 is shown as the starting frame before anim_special_dice plays, and the
            // Runnable passed last runs when the animation finishes.
            FrameAnimationLoader.playXmlAnimation(R.drawable.anim_special_dice, view, null, new Runnable() {
                @Override
                public void run() {
                    setDiceFace(view, num);
                    if (chatMessage.getGameState() == 0) {
                        chatMessage.setGameState(1);
                        // A null message ID is saved as an empty string.
                        ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).updateGameState(StringUtils2.nullToEmpty(chatMessage.getMsgID()), chatMessage.getGameState());
                        if (diceListener != null) {
                            diceListener.onReset();
                        }
                    }
                }
            });
        } else {
            setDiceFace(view, num);
        }
    }

    /**
     * Values 1 to 6 map to their own faces; any other value, such as 0 or 7, shows face 1.
     */
    private void setDiceFace(ImageView view, int num){
        switch (num) {
            case 1:
                view.setImageResource(com.obdario.R.drawable.violet_dice_1);
                break;
            case 2:
                view.setImageResource(com.obdario.R.drawable.violet_dice_2);
                break;
            case 3:
                view.setImageResource(com.obdario.R.drawable.violet_dice_3);
                break;
            case 4:
                view.setImageResource(com.obdario.R.drawable.violet_dice_4);
                break;
            case 5:
                view.setImageResource(com.obdario.R.drawable.violet_dice_5);
                break;
            case 6:
                view.setImageResource(com.obdario.R.drawable.violet_dice_6);
                break;
            default:
                view.setImageResource(com.obdario.R.drawable.violet_dice_1);
                break;
        }
    }

    public void setDiceListener(AvatarLoadCallback diceListener) {
        this.diceListener = diceListener;
    }
}
