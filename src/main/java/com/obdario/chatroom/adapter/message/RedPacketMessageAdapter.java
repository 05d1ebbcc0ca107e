/*
 * Binds red packet bubbles and reports taps on them. updateRedPackets replaces a cache of packets
 * keyed by packet id, parsed from a list string. convert swaps the message's packet for the cached
 * one with the same id and writes it back into the message. The packet status then chooses the
 * tips text, bubble background and icon. Tapping the bubble sends code 23 to the callback with the
 * message under "chatMessage".
 */
package com.obdario.chatroom.adapter.message;

import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chatroom.adapter.viewholder.BaseMessageAdapter;
import com.obdario.chatroom.adapter.viewholder.RedPacketViewHolder;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.live.entity.LiveRedPacket;

import java.util.HashMap;
import java.util.Map;

public class RedPacketMessageAdapter extends BaseMessageAdapter<RedPacketViewHolder> implements View.OnClickListener {

    private static final String TEXT_STATUS_1 = "已领取";
    private static final String TEXT_STATUS_2 = "已过期";
    private static final String TEXT_STATUS_3 = "已抢光";

    public RedPacketMessageAdapter(DataCallback listener){
        super(listener);
    }

    @Override
    public void onClick(View v) {
        // convert attaches this listener to redPacketLayout. A tap is reported only for a view
        // with id rel_redpacket whose tag is a ChatMessage.
        if (v.getId() == R.id.rel_redpacket) {
            if (v.getTag() instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) v.getTag();
                Map<String, Object> map = new HashMap<>();
                map.put("chatMessage", message);
                listener.onData(23,map);
            }
        }
    }
    @Override
    public RedPacketViewHolder createViewHolder(View view, boolean isRight) {
        int layoutRes = isRight ? R.layout.item_chat_room_redpacket_right : R.layout.item_chat_room_redpacket_left;
        return new RedPacketViewHolder(view,isRight,layoutRes);
    }
    /**
     * Starts empty, so until updateRedPackets runs each message shows the packet stored in its own
     * extension.
     */
    private HashMap<String, LiveRedPacket> redPacketCache = new HashMap<>();

    public void updateRedPackets(String redpackets_list) {
        // A null or empty list keeps the previous cache. Any other list replaces the whole map
        // with the parsed one.
        if (!StringUtils2.isNullOrEmpty(redpackets_list)) {
            redPacketCache = CommonUtils.getRedPacketMap(redpackets_list);
        }
    }

    @Override
    public void convert(RedPacketViewHolder holder, ChatMessage message, int position) {
        if (!MessageTypeUtils.isRedPacketMessage(message)) {
            return;
        }
        if(message.getUserExt()==null){
            return;
        }
        LiveRedPacket redPacket = message.getUserExt().getRedPacket();
        if (redPacket == null) {
            return;
        }

        // An id mapped to null ends the bind without touching the holder. Writing the cached
        // packet into the message means later reads of that message see the cached status.
        if (redPacketCache != null && redPacketCache.containsKey(redPacket.getPacketsid())) {
            redPacket = redPacketCache.get(redPacket.getPacketsid());
            if (redPacket == null) {
                return;
            }
            message.getUserExt().setRedPacket(redPacket);
        }
        boolean send = MessageTypeUtils.isSendMessage(message);
        // Visibility, listener and tag are set on every bind, so a reused holder always refers to
        // the current message.
        holder.redPacketLayout.setVisibility(View.VISIBLE);
        holder.redPacketLayout.setOnClickListener(this);
        holder.redPacketLayout.setTag(message);
        holder.contentView.setText(StringUtils2.nullToEmpty(redPacket.getContent()));
        // Status 0 hides the tips and uses the _n bubble with the closed icon. Statuses 1, 2 and 3
        // show their tips text with the _h bubble and the open icon. The bubble side depends on
        // whether this user sent the message.
        switch (redPacket.getStatus()) {
            case 0:// 未领取
                holder.tipsView.setVisibility(View.GONE);
                holder.redPacketLayout.setBackgroundResource(send ? R.drawable.hb_chat_bubbles_right_n : R.drawable.hb_chat_bubbles_left_n);
                holder.redPacketIcon.setImageResource(R.drawable.chat_hongbao_icon);
                break;
            case 1:// 已领取
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(TEXT_STATUS_1);
                holder.redPacketLayout.setBackgroundResource(send ? R.drawable.hb_chat_bubbles_right_h : R.drawable.hb_chat_bubbles_left_h);
                holder.redPacketIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                break;
            case 2:// 已过期
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(TEXT_STATUS_2);
                holder.redPacketLayout.setBackgroundResource(send ? R.drawable.hb_chat_bubbles_right_h : R.drawable.hb_chat_bubbles_left_h);
                holder.redPacketIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                break;
            case 3:// 已抢光
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(TEXT_STATUS_3);
                holder.redPacketLayout.setBackgroundResource(send ? R.drawable.hb_chat_bubbles_right_h : R.drawable.hb_chat_bubbles_left_h);
                holder.redPacketIcon.setImageResource(R.drawable.chat_hongbao_open_icon);
                break;
            default:
                break;
        }
    }
}
