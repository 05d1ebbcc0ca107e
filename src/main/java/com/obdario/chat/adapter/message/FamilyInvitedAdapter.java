/*
 * Shows a family invitation card and reports taps on it through the inherited listener. The
 * binding reads a FamilyInvitedInfoEntity from the message, then fills the title, notice, logo and
 * optional join label. A tap sends the entity out as event code 26 and does not navigate itself.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.FamilyViewHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 家族邀请
 */
public class FamilyInvitedAdapter extends BaseChatItemLongClickListener<FamilyViewHolder> {


    public FamilyInvitedAdapter(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    public FamilyViewHolder createViewHolder(View view, boolean isRight) {
        int res = isRight ?
                R.layout.item_chat_family_invited_right :
                R.layout.item_chat_family_invited_left;
        return new FamilyViewHolder(
                view,
                isRight,
                res);
    }

    @Override
    public void bindViewHolder(FamilyViewHolder holder, ChatMessage chatMessage, int position) {
        // Two guards apply: the message must be a family invite, and its parsed info must not be
        // null. Failing either leaves the holder as it was.
        if (!MessageTypeUtils.isFamilyInviteMessage(chatMessage)) {
            return;
        }
        final FamilyInvitedInfoEntity info = MessageTypeUtils.getFamilyInvite2(chatMessage);
        if (info == null) {
            return;
        }
        // The width is set on allLayout, but the tag, long-click and click handlers go on
        // childLayout.
        ViewGroup.LayoutParams layoutParams = holder.allLayout.getLayoutParams();
        layoutParams.width = TextWidthMeasurer
                .getInstance()
                .computeMaxWidth(0);
        holder.allLayout.setLayoutParams(layoutParams);
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
        holder.familyTitleText.setText(info.getTitle());
        holder.familyNoticeText.setText(info.getTitle_sub());
        ImageLoadHelper.getInstance().display(
                holder.familyIcon.getContext(), info.getLogo(), holder.familyIcon);
        // joinText is treated as optional, so the button label is only set when that view exists
        // in the inflated layout.
        if (holder.joinText != null) {
            holder.joinText.setText(info.getButton());
        }
        holder.childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, the tap is dropped. Otherwise the receiver gets code 26 and a
                // map whose "entity" key holds the info object.
                if (null == listener) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("entity", info);
                listener.onData(26, map);
            }
        });


    }

}
