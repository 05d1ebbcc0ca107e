/*
 * Binds a marriage card shown on the right side of the chat. After confirming the message type, it
 * fills in the body and the marriage title and sizes two nested containers from the shared
 * TextWidthMeasurer. It then registers the adapter itself, whose base type is a long-click
 * listener, on the card.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.CardIconHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

public class MarriageRightAdapter extends BaseChatItemLongClickListener<CardIconHolder> {

    public MarriageRightAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public CardIconHolder createViewHolder(View view, boolean isRight) {
        return new CardIconHolder(view, isRight, R.layout.item_marriage_right);
    }

    @Override
    public void bindViewHolder(CardIconHolder holder, ChatMessage chatMessage, int position) {
        // A message of any other type returns before any view is touched, so a recycled holder
        // keeps what its previous bind left in it.
        if (!MessageTypeUtils.isMarriageMessage(chatMessage)){
            return;
        }
        MarriageMessage marriageMessage = chatMessage.getUserExt().getMarriage();
        holder.contentTv.setText(StringUtils2.nullToEmpty(chatMessage.getBody()));
        holder.titleContent.setText(StringUtils2.nullToEmpty(marriageMessage.getTitle_text()));

        ViewGroup.LayoutParams itemClLayoutParams = holder.itemCl.getLayoutParams();
        // The outer container passes 0 dp to computeMaxWidth and the inner one passes -8 dp
        // converted to pixels, so the two widths can differ only through that argument.
        itemClLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.itemCl.getContext(), 0));
        holder.itemCl.setLayoutParams(itemClLayoutParams);

        ViewGroup.LayoutParams flAllLayoutParams = holder.llAll.getLayoutParams();
        flAllLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.llAll.getContext(), -8));
        holder.llAll.setLayoutParams(flAllLayoutParams);

        // The position is written to the tag on every bind, so a recycled holder carries its new
        // row before this adapter is set as its long-click listener.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
