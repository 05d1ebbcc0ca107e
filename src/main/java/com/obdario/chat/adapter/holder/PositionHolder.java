/*
 * Caches a location chat item's name text, address text, rounded map image and icon.
 * PositionAdapter fills these in and hides the map and icon together when no map is available.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;

public class PositionHolder extends BaseChatViewHolder {

    public TextView positionNameView;
    public TextView positionAddressView;
    public RoundImageView positionMapImage;
    public ImageView positionIcon;

    /**
     * PositionAdapter constructs this holder, passing the left or right layout id as viewType.
     */
    public PositionHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        positionNameView = view.findViewById(R.id.position_name_view);
        positionAddressView = view.findViewById(R.id.position_address_view);
        positionMapImage = view.findViewById(R.id.position_map_image);
        positionIcon = view.findViewById(R.id.position_icon);
    }
}
