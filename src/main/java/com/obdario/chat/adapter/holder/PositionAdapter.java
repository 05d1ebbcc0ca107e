/*
 * Binds location messages in the chat list. It creates a holder for each side, fills in the place
 * name and address, and loads a map preview with Glide. bindViewHolder tags the item's child
 * layout with its list position and registers this object for both clicks and long clicks. onClick
 * then reads that tag back and reports the position to the listener.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;

import com.obdario.common.util.StringUtils2;
import com.bumptech.glide.Glide;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.Map;

public class PositionAdapter extends BaseChatItemLongClickListener<PositionHolder> implements View.OnClickListener {
    public PositionAdapter(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    public void onClick(View v) {
        // When no listener is set, the click is ignored.
        if (listener == null) {
            return;
        }
        // The tag is the list position set in bindViewHolder; tags of any other type are ignored.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("position",position);
            // The position is sent under the key "position", together with event code 21.
            listener.onData(21, map);
        }
    }


    @Override
    public PositionHolder createViewHolder(View view, boolean isSender) {
        // Sent messages use the right-hand layout and received ones the left. The chosen layout id
        // is passed to the holder as its third constructor argument.
        int layoutRes;
        if (isSender) {
            layoutRes = R.layout.item_chat_position_right;
        } else {
            layoutRes = R.layout.item_chat_position_left;
        }
        return new PositionHolder(view, isSender,layoutRes);
    }

    @Override
    public void bindViewHolder(PositionHolder holder, ChatMessage message, int position) {
        // If any link from the message to its position info is missing, the method returns without
        // touching the holder. A recycled view then keeps whatever it last showed, including its
        // old tag.
        if (message == null) {
            return;
        }

        if (message.getUserExt() == null) {
            return;
        }

        if (message.getUserExt().getPositionInfo() == null) {
            return;
        }

        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
        holder.childLayout.setOnClickListener(this);
        PositionInfo positionInfo = message.getUserExt().getPositionInfo();
        // nullToEmpty turns a null name or address into empty text.
        holder.positionNameView.setText(StringUtils2.nullToEmpty(positionInfo.getName()));
        holder.positionAddressView.setText(StringUtils2.nullToEmpty(positionInfo.getAddress()));
        // Received messages use only the map URL; sent messages try the local file first.
        if (!MessageTypeUtils.isSendMessage(message)) {
            bindMapUrl(holder, positionInfo);
        } else {
            bindMapImage(holder, message, positionInfo);
        }
    }

    private void bindMapImage(PositionHolder holder, ChatMessage message, PositionInfo info) {
        // The local file takes priority over the remote URL. When both are set, the local file is
        // loaded and no URL is built.
        if (StringUtils2.isNotEmpty(message.getLocalFileName())) {
            holder.positionMapImage.setVisibility(View.VISIBLE);
            holder.positionIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.positionMapImage.getContext()).load(message.getLocalFileName()).into(holder.positionMapImage);
        } else if (StringUtils2.isNotEmpty(info.getMapUrl())) {
            holder.positionMapImage.setVisibility(View.VISIBLE);
            holder.positionIcon.setVisibility(View.VISIBLE);
            String path = ApiRequests.getUrl(info.getMapUrl(), "1");
            Glide.with(holder.positionMapImage.getContext()).load(path).into(holder.positionMapImage);
        } else {
            // With neither source available, the map and icon are set to GONE so they take no
            // space.
            holder.positionMapImage.setVisibility(View.GONE);
            holder.positionIcon.setVisibility(View.GONE);
        }
    }

    private void bindMapUrl(PositionHolder holder, PositionInfo info) {
        if (StringUtils2.isNotEmpty(info.getMapUrl())) {
            holder.positionMapImage.setVisibility(View.VISIBLE);
            holder.positionIcon.setVisibility(View.VISIBLE);
            String path = ApiRequests.getUrl(info.getMapUrl(), "1");
            Glide.with(holder.positionMapImage.getContext()).load(path).into(holder.positionMapImage);
        } else {
            holder.positionMapImage.setVisibility(View.GONE);
            holder.positionIcon.setVisibility(View.GONE);
        }
    }
}
