/*
 * Supplies the layouts and holder for location messages: separate sent and received row layouts,
 * no system layout, and a LocationViewHolder built with this provider and the row view.
 */
package com.obdario.chat.adapter.itemtype.type;

import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemPresenter;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.adapter.itemtype.holder.LocationViewHolder;

/**
 * 位置消息类型
 */

public class LocationItemType extends ChatItemProvider {


    public LocationItemType(@NonNull ChatItemPresenter presenter) {
        super(presenter);
    }

    @Override
    public int getSystemLayoutId() {
        return 0;
    }

    @Override
    public int getDefaultLayoutId() {
        // Fixed at 112. ExpressItemType returns 128 and CallItemType 96, so each type has its own
        // constant here.
        return 112;
    }

    @Override
    public int getReceivedLayoutId() {
        return R.layout.item_chat_view_location_receiver;
    }

    @Override
    public int getSentLayoutId() {
        return R.layout.item_chat_view_location_sender;
    }

    @Override
    public BaseChatItemViewHolder createViewHolder(View rootLayout) {
        return new LocationViewHolder(this, rootLayout);
    }
}
