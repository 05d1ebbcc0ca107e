/*
 * Renders a call-invite chat message as a card with a title, a tag, message text and an icon, in a
 * voice or video style chosen by the invite's tag type. Price tips come from the UserInfo passed
 * to setUserInfo, so it must be set before binding for tips to appear; until then the tips line
 * stays empty. Tapping the tag area opens the invite's tag URL through NavigationHelper.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.CallMessageViewHolder;
import com.obdario.chat.entity.CallInviteBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.user.model.UserInfo;

public class CallInviteAdapter extends BaseChatItemLongClickListener<CallMessageViewHolder> {
    /**
     * Source of the voice and video price tips; null until setUserInfo is called.
     */
    private UserInfo userInfo;

    public CallInviteAdapter(DataCallback listener) {
        super(listener);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public CallMessageViewHolder createViewHolder(View convertView, boolean isSender) {
        // The left-hand layout is used for both sender and receiver.
        int resource = R.layout.item_chat_call_invited_left;
        return new CallMessageViewHolder(convertView, isSender, resource);
    }
    @Override
    public void bindViewHolder(CallMessageViewHolder holder, ChatMessage message, int position) {
        // Messages of any other type are left unbound.
        if (!MessageTypeUtils.isCallInviteMessage(message)) return;
        CallInviteBean call_invite = message.getUserExt().getCallInvite();
        //设置宽度
        ViewGroup.LayoutParams layoutParams = holder.contentView.getLayoutParams();
        layoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dpToPx(holder.contentView.getContext(), -8));
        holder.contentView.setLayoutParams(layoutParams);
        holder.titleText.setText(call_invite.getTitle());
        holder.callTagText.setText(call_invite.getTag_title());
        holder.callMessageText.setText(call_invite.getMessage());
        // Cleared first so a recycled holder never keeps tips from an earlier bind when userInfo
        // is null.
        holder.callTipsText.setText("");
        // Tag type "1" selects the voice icon and voice tips; every other value, including null,
        // falls through to video.
        if ("1".equals(call_invite.getTag_type())) {//语音
            holder.callTagIcon.setImageResource(R.drawable.call_invitation_voice);
            if (userInfo != null) {
                holder.callTipsText.setText(StringUtils2.nullToEmpty(userInfo.getVoice_price_tips()));
            }
        } else {
            holder.callTagIcon.setImageResource(R.drawable.call_invitation_video);
            if (userInfo != null) {
                holder.callTipsText.setText(StringUtils2.nullToEmpty(userInfo.getVideo_price_tips()));
            }
        }
        // The listener captures this bind's invite, so each rebind replaces it with the current
        // URL.
        holder.callTagLayout.setOnClickListener(v -> {
            NavigationHelper.handleUrl(call_invite.getTag_url(), v.getContext());
        });
    }
}
