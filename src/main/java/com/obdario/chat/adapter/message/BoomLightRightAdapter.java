/*
 * Binds the right-hand boom-light bubble, which shows only the raw message body as text. It caps
 * that text view's width with the shared measurer and routes long presses on the child layout,
 * tagged with the position, to this adapter. Unlike the left-hand variant, it reads no boom_light
 * fields and sets no click action.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.BoomLightViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

public class BoomLightRightAdapter extends BaseChatItemLongClickListener<BoomLightViewHolder> {

    public BoomLightRightAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public BoomLightViewHolder createViewHolder(View itemView, boolean isSender) {
        return new BoomLightViewHolder(itemView, isSender, R.layout.item_boom_light_right);
    }

    @Override
    public void bindViewHolder(BoomLightViewHolder holder, ChatMessage data, int position) {
        // Non-boom-light messages leave the holder unchanged.
        if (!MessageTypeUtils.isBoomLightMessage(data)) {
            return;
        }

        holder.boomLightText.setText(data.getBody());
        ViewGroup.LayoutParams lp = holder.boomLightText.getLayoutParams();
        // Here the width limit goes on the text view itself, with a zero offset, not on an outer
        // layout.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        //设置属性
        holder.boomLightText.setLayoutParams(lp);

        // The position in the tag is what the long-click listener works from.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }

}
