/*
 * Adds the location card's name and address texts, the round map thumbnail and the location icon
 * to the shared holder. They are looked up after the base constructor has inflated the position
 * child layout. PositionMessageAdapter fills the texts and toggles the image and icon together.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;

/**
 * @Description 位置分享消息ViewHolder
 */
public class PositionViewHolder extends BaseViewHolder2 {
    // 位置信息展示区域
    public TextView nameView; // 位置名称
    public TextView addressView; // 位置详细地址
    public RoundImageView mapImageView; // 地图缩略图
    public ImageView iconView; // 位置图标

    public PositionViewHolder(View view, boolean isRightSide, int childLayout) {
        super(view, isRightSide, childLayout);
        nameView = view.findViewById(R.id.position_name_view);
        addressView = view.findViewById(R.id.position_address_view);
        mapImageView = view.findViewById(R.id.position_map_image);
        iconView = view.findViewById(R.id.position_icon);
    }
}
