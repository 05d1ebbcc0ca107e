/*
 * Binds location-share messages and routes their clicks. Binding stores the adapter position as
 * the child layout's tag and registers the adapter itself as the click and long-click listener, so
 * one adapter instance serves every row and each handler reads the position back from the tag.
 * Name and address are set with null turned into empty text. For sent messages with a local file
 * name, the map thumbnail comes from that file; otherwise it comes from the map URL, and the
 * thumbnail and its icon are hidden when neither exists.
 */
package com.obdario.chatroom.adapter.viewholder;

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

/**
 * 位置分享消息适配器
 */
public class PositionMessageAdapter extends BaseMessageAdapter<PositionViewHolder> implements View.OnClickListener, View.OnLongClickListener {


    public PositionMessageAdapter(DataCallback listener) {
        super(listener);
    }

    /**
     * Sends code 17 with the row position under "position"; a missing listener or a tag that is
     * not an Integer sends nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("position", (Integer) v.getTag());
        listener.onData(17, params);
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener == null) {
            return true;
        }

        if (!(v.getTag() instanceof Integer)) {
            return true;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("position", v.getTag());
        listener.onData(26, params);
        return true;
    }

    @Override
    public PositionViewHolder createViewHolder(View view, boolean isRightSide) {
        // The layout is chosen by the holder's side, and PositionViewHolder then finds the name,
        // address, map and icon views inside it.
        int layout = (isRightSide ? R.layout.item_chat_position_right : R.layout.item_chat_position_left);
        return new PositionViewHolder(view, isRightSide, layout);
    }

    @Override
    public void bindViewHolder(PositionViewHolder holder, ChatMessage message, int position) {
        if (message == null) {
            return;
        }
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getPositionInfo() == null) {
            return;
        }

        // The tag is rewritten on each bind, so a reused holder reports the position of the
        // message it last bound.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnClickListener(this);
        holder.childLayout.setOnLongClickListener(this);

        PositionInfo positionEntity = message.getUserExt().getPositionInfo();
        holder.nameView.setText(StringUtils2.nullToEmpty(positionEntity.getName()));
        holder.addressView.setText(StringUtils2.nullToEmpty(positionEntity.getAddress()));

        // The choice follows the message's own send flag, not the side the holder was built for.
        if (!MessageTypeUtils.isSendMessage(message)) {
            // 收到的消息根据网络地址展示地图图片
            showMapImage(holder, positionEntity);
        } else {
            // 发出的消息优先展示本地图片
            showLocalOrMapImage(holder, message, positionEntity);
        }
    }

    /**
     * 优先展示本地图片，否则展示网络地图缩略图
     */
    private void showLocalOrMapImage(PositionViewHolder holder, ChatMessage message, PositionInfo positionEntity) {
        // When a sent message has both a local file name and a map URL, the local file is loaded
        // and the URL is never requested.
        if (StringUtils2.isNotEmpty(message.getLocalFileName())) {
            holder.mapImageView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            Glide.with(holder.mapImageView.getContext()).load(message.getLocalFileName()).into(holder.mapImageView);
        } else if (StringUtils2.isNotEmpty(positionEntity.getMapUrl())) {
            holder.mapImageView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            // The stored map URL is passed through ApiRequests.getUrl with the argument "1" before
            // loading, exactly as in showMapImage.
            String mapUrl = ApiRequests.getUrl(positionEntity.getMapUrl(), "1");
            Glide.with(holder.mapImageView.getContext()).load(mapUrl).into(holder.mapImageView);
        } else {
            // Hiding both views on a miss keeps a reused holder from showing an earlier message's
            // thumbnail and icon.
            holder.mapImageView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示网络地图缩略图
     */
    private void showMapImage(PositionViewHolder holder, PositionInfo positionEntity) {
        // Image and icon are shown or hidden together; an empty or null map URL hides both.
        if (StringUtils2.isNotEmpty(positionEntity.getMapUrl())) {
            holder.mapImageView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
            String mapUrl = ApiRequests.getUrl(positionEntity.getMapUrl(), "1");
            Glide.with(holder.mapImageView.getContext()).load(mapUrl).into(holder.mapImageView);
        } else {
            holder.mapImageView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }
    }
}
