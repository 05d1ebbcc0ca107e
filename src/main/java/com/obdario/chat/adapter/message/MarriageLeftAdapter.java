/*
 * Binds a marriage-request chat message into a CardHolder: the message body, plus a title and a
 * button label taken from the message's MarriageMessage. Card widths come from TextWidthMeasurer.
 * Tapping the button hands send_message to the DataCallback under code 32, and the child layout is
 * wired for long clicks with its position as the tag.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.CardHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MarriageMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 结婚征婚消息
 */

public class MarriageLeftAdapter extends BaseChatItemLongClickListener<CardHolder> {

    public MarriageLeftAdapter(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    public CardHolder createViewHolder(View convertView, boolean receive) {
        return new CardHolder(convertView, receive, R.layout.item_marriage_left);
    }

    @Override
    public void bindViewHolder(CardHolder cardHolder, ChatMessage chatMessage, int position) {

        // getMarriage() is used without a null check, so the message must carry marriage data.
        MarriageMessage marriageMessage = chatMessage.getUserExt().getMarriage();
        cardHolder.contentTv.setText(StringUtils2.nullToEmpty(chatMessage.getBody()));

        cardHolder.buttonText.setText(StringUtils2.nullToEmpty(marriageMessage.getButton_text()));
        cardHolder.titleContent.setText(StringUtils2.nullToEmpty(marriageMessage.getTitle_text()));
        cardHolder.buttonText.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            // The button sends the message's prepared send_message text, not the displayed body.
            map.put("marriage_content", marriageMessage.getSend_message());
            listener.onData(32, map);
        });

        ViewGroup.LayoutParams layoutParams = cardHolder.itemCl.getLayoutParams();
        // The outer card takes the measurer's maximum width with a 0dp offset, and the inner
        // layout below uses a -8dp offset.
        layoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(cardHolder.itemCl.getContext(), 0));
        cardHolder.itemCl.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = cardHolder.llAll.getLayoutParams();
        layoutParams2.width= TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(cardHolder.llAll.getContext(), -8));
        cardHolder.llAll.setLayoutParams(layoutParams2);

        // The position is stored as the tag on the same view that this adapter listens to for long
        // clicks.
        cardHolder.childLayout.setTag(position);
        cardHolder.childLayout.setOnLongClickListener(this);
    }
}
