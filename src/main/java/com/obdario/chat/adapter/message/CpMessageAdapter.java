/*
 * Renders a CP chat card and handles taps on it. bindViewHolder fills the title, subtitle and
 * picture, then picks button labels and visibility from the card's type, its status code and
 * whether the current user sent it. handleCpClick repeats the same type and status split to choose
 * between opening an app link and showing a toast. Both methods first rewrite a pending invitation
 * whose expire time has passed to status "5". They change the shared CpMessage object in place, so
 * the rewrite stays on the message.
 */
package com.obdario.chat.adapter.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.CpViewHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.ConvertUtils;

/**
 * cp消息
 */
public class CpMessageAdapter extends BaseChatItemLongClickListener<CpViewHolder> {

    /**
     * Hands the callback straight to the base class; this adapter keeps no state of its own.
     */
    public CpMessageAdapter(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    public CpViewHolder createViewHolder(View view, boolean isRight) {
        // Sent messages use the right-hand layout and received ones the left; the holder gets the
        // row view, the side and the chosen layout id.
        int res = isRight ? R.layout.item_cp_right : R.layout.item_cp_left;
        return new CpViewHolder(
                view,
                isRight,
                res);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(CpViewHolder holder, final ChatMessage message, int position) {

        // A message that is not a CP info message returns before anything is bound, so the holder
        // keeps whatever it showed before.
        if (!MessageTypeUtils.isCpInfoMessage(message)) {
            return;
        }

        // Both buttons are hidden first because holders are reused. A status outside "0" to "6"
        // matches no branch below, so both buttons stay hidden.
        holder.cpRightButton.setVisibility(View.GONE);
        holder.cpLeftButton.setVisibility(View.GONE);

        boolean isSend = MessageTypeUtils.isSendMessage(message);

        CpMessage cpInfo = message.getUserExt().getCp_info();

        holder.cpTitleText.setText(message.getBody());
        holder.cpTipsText.setText(StringUtils2.nullToEmpty(cpInfo.getSubtitle()));

        ImageLoadHelper.getInstance().displayWithPlaceholder(
                holder.cpImage.getContext(), cpInfo.getPic(), holder.cpImage, 0);

        // The card width comes from TextWidthMeasurer's computeMaxWidth with an argument of 0, the
        // same call the other card adapters make.
        ViewGroup.LayoutParams layoutParams = holder.cpLayout.getLayoutParams();
        layoutParams.width = TextWidthMeasurer
                .getInstance()
                .computeMaxWidth(0);

        holder.cpLayout.setLayoutParams(layoutParams);
        // The row position is stored as the tag next to the long-click listener that this adapter
        // itself provides.
        holder.cpLayout.setTag(position);
        holder.cpLayout.setOnLongClickListener(this);

        // isSend is captured at bind time. The click handler reads the status again from the
        // message, so it reacts to changes made after binding.
        holder.cpLayout.setOnClickListener(view -> handleCpClick(view.getContext(), message, isSend));

        //过期逻辑
        if ("0".equals(cpInfo.getStatus()) && (ConvertUtils.toLong(cpInfo.getExpire_time()) * 1000L < System.currentTimeMillis())) {
            // expire_time is in seconds and is multiplied by 1000 to compare with the millisecond
            // clock. For example, "100" becomes 100000 ms, long past, so a pending "0" turns into
            // "5". The write goes into the message's own CpMessage, so later binds and clicks no
            // longer see it as pending.
            cpInfo.setStatus("5");
        }

        // Cards with a blank type or type "invite" follow the status table below. Any other type
        // skips to the else branch, which shows a single right button with the server's label.
        if (StringUtils2.isBlank(cpInfo.getType()) || "invite".equals(cpInfo.getType())) {//普通cp 邀请相关消息
            // For a pending invitation, the sender sees the label supplied in cpInfo and the
            // receiver sees a fixed "view invitation" label. Only the right button is visible.
            if ("0".equals(cpInfo.getStatus())) {
                if (isSend) {
                    holder.cpRightButton.setText(cpInfo.getButton());
                } else {
                    holder.cpRightButton.setText("查看邀请");
                }
                holder.cpLeftButton.setVisibility(View.GONE);
                holder.cpRightButton.setVisibility(View.VISIBLE);
            } else if ("1".equals(cpInfo.getStatus())) {
                holder.cpRightButton.setText("进入CP空间");
                holder.cpLeftButton.setVisibility(View.GONE);
                holder.cpRightButton.setVisibility(View.VISIBLE);
            } else if ("2".equals(cpInfo.getStatus())) {
                if (isSend) {
                    holder.cpLeftButton.setText("对方已拒绝");
                } else {
                    holder.cpLeftButton.setText("已拒绝");
                }
                holder.cpLeftButton.setVisibility(View.VISIBLE);
                holder.cpRightButton.setVisibility(View.GONE);
            } else if ("3".equals(cpInfo.getStatus())) {
                // Status "3" is the only case that shows both buttons, and only for the sender: a
                // cancelled label and a re-invite action.
                if (isSend) {
                    holder.cpLeftButton.setText("已取消邀请");
                    holder.cpRightButton.setText("再次邀请");
                    holder.cpLeftButton.setVisibility(View.VISIBLE);
                    holder.cpRightButton.setVisibility(View.VISIBLE);
                } else {
                    holder.cpLeftButton.setText("对方已取消");
                    holder.cpLeftButton.setVisibility(View.VISIBLE);
                    holder.cpRightButton.setVisibility(View.GONE);
                }
            } else if ("4".equals(cpInfo.getStatus())) {
                holder.cpLeftButton.setText("邀请已失效");
                holder.cpLeftButton.setVisibility(View.VISIBLE);
                holder.cpRightButton.setVisibility(View.GONE);
            } else if ("5".equals(cpInfo.getStatus())) {
                holder.cpLeftButton.setText("邀请已过期");
                holder.cpLeftButton.setVisibility(View.VISIBLE);
                holder.cpRightButton.setVisibility(View.GONE);
            } else if ("6".equals(cpInfo.getStatus())) {
                holder.cpLeftButton.setText("CP关系已解除");
                holder.cpLeftButton.setVisibility(View.VISIBLE);
                holder.cpRightButton.setVisibility(View.GONE);
            }

        } else {
            // Types other than blank or "invite" ignore the status entirely.
            holder.cpLeftButton.setVisibility(View.GONE);
            holder.cpRightButton.setVisibility(View.VISIBLE);
            holder.cpRightButton.setText(cpInfo.getButton());
        }

    }

    /**
     * Chooses what a tap does. A null message, extension or CP info makes the tap do nothing.
     * Otherwise the choice follows the same type and status split as binding, using the isSend
     * value captured when the listener was set.
     */
    private void handleCpClick(Context context,ChatMessage chatMessage,boolean isSend){
        if(chatMessage==null || chatMessage.getUserExt()==null || chatMessage.getUserExt().getCp_info()==null){
            return;
        }
        CpMessage cpInfo = chatMessage.getUserExt().getCp_info();

        // userId is always the other party. If the current user is the sender it is the recipient,
        // otherwise the sender. For example, with current user A, a message A→B gives B and a
        // message B→A also gives B.
        String userId = "";
        if (UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
            userId = chatMessage.getToUserid();
        } else {
            userId = chatMessage.getFromUserid();
        }

        //过期逻辑
        if ("0".equals(cpInfo.getStatus()) && (ConvertUtils.toLong(cpInfo.getExpire_time()) * 1000L < System.currentTimeMillis())) {
            // The expiry check runs again because time passes between binding and the tap. A card
            // bound while still valid but tapped after expiry takes the expired branch and shows
            // an expired toast.
            cpInfo.setStatus("5");
        }

        if (StringUtils2.isBlank(cpInfo.getType()) || "invite".equals(cpInfo.getType())) {//普通cp 邀请相关消息
            // Pending and accepted invitations navigate with the invite id or cp id. Rejected,
            // invalid and expired ones only show a toast, with wording that depends on the sender
            // side.
            if ("0".equals(cpInfo.getStatus())) {
                if (isSend) {
                    NavigationHelper.handleUrl("obdario://cp_inviting?invite_id=" + cpInfo.getInvite_id(), context);
                } else {
                    NavigationHelper.handleUrl("obdario://cp_to_invite?invite_id=" + cpInfo.getInvite_id(), context);
                }
            } else if ("1".equals(cpInfo.getStatus())) {
                NavigationHelper.handleUrl("obdario://cp_home?cp_id=" + cpInfo.getCp_id(), context);
            } else if ("2".equals(cpInfo.getStatus())) {
                if (isSend) {//对方已拒绝
                    ToastUtil.show("此邀请已失败，可重新发起邀请");
                } else {//已拒绝
                    ToastUtil.show("您已拒绝此邀请");
                }
            } else if ("3".equals(cpInfo.getStatus())) {
                if (isSend) {//已取消邀请
                    // The sender of a cancelled invitation is sent to the entrance page with the
                    // invite id and the peer's user id, which matches the re-invite button shown
                    // at bind time.
                    NavigationHelper.handleUrl("obdario://cp_entrance?invite_id=" + cpInfo.getInvite_id() + "&comefrom=chat_card&userid=" + userId, context);
                } else {//对方已取消
                    ToastUtil.show("对方已取消此邀请");
                }
            } else if ("4".equals(cpInfo.getStatus())) {
                if (isSend) {
                    ToastUtil.show("此邀请已失效，可重新发起邀请");
                } else {
                    ToastUtil.show("此邀请已失效");
                }
            } else if ("5".equals(cpInfo.getStatus())) {
                if (isSend) {
                    ToastUtil.show("此邀请已过期，可重新发起邀请");
                } else {
                    ToastUtil.show("此邀请已过期");
                }
            } else if ("6".equals(cpInfo.getStatus())) {
                // Status "6" both opens the history list for the peer and shows a toast.
                NavigationHelper.handleUrl("obdario://cp_history_list?mode=2&comefrom=card&userid=" + userId, context);
                ToastUtil.show("CP关系已解除");
            }
        } else {
            // A "cp_clock_remind" card opens the entrance by cp id. Any other type opens its tag
            // as a link, and an empty tag makes the tap do nothing.
            if ("cp_clock_remind".equals(cpInfo.getType())) {
                NavigationHelper.handleUrl("obdario://cp_entrance?cp_id="+cpInfo.getCp_id(), context);
            } else {
                if (StringUtils2.isNotEmpty(cpInfo.getTag())) {
                    NavigationHelper.handleUrl(cpInfo.getTag(), context);
                }
            }
        }
    }
}
