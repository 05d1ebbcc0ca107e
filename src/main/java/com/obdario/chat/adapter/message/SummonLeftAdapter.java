/*
 * Binds an incoming summon card showing the body, the title and a button whose text comes from the
 * summon data. getType compares the message's age with the summon's interval and chooses the
 * button background. A button tap runs getType again and reports either the success or the failed
 * content to the DataCallback with code 30. The card is then sized from TextWidthMeasurer and
 * registered for long clicks.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.CardHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class SummonLeftAdapter extends BaseChatItemLongClickListener<CardHolder> {
    public SummonLeftAdapter(DataCallback listener) {
        super(listener);
    }

    /**
     * Returns "1" once more than interval seconds have passed since creation and "0" otherwise,
     * and a null message counts as "0". Example: with interval 60 and a message created 90 s ago,
     * 90000 > 60000 gives "1", while at exactly 60000 ms the result is still "0".
     */
    public String getType(ChatMessage chatMessage,long interval) {
        if (chatMessage == null) {
            return "0";
        } else
        if (System.currentTimeMillis() - chatMessage.getCreateTime() > interval * 1000) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public CardHolder createViewHolder(View view, boolean isRight) {
        return new CardHolder(view, isRight, R.layout.item_summon_left);
    }

    @Override
    public void bindViewHolder(CardHolder holder, ChatMessage chatMessage, int position) {

        // The summon extension is read without a type check, so only messages carrying it can be
        // bound here.
        SummonMessage summonMessage = chatMessage.getUserExt().getSummon();

        holder.contentTv.setText(StringUtils2.nullToEmpty(chatMessage.getBody()));
        holder.buttonText.setText(StringUtils2.nullToEmpty(summonMessage.getTo_button_text()));
        holder.titleContent.setText(StringUtils2.nullToEmpty(summonMessage.getTitle_text()));

        // An interval of 0 makes every message older than one millisecond count as expired.
        final long interval=ConvertUtils.parseLongOrZero(summonMessage.getInterval());

        // getType only returns "0" or "1", so the default branch leaves the background as it was.
        switch (getType(chatMessage, interval)) {
            case "0":
                holder.buttonText.setBackgroundResource(R.drawable.summon_light);
                break;
            case "1":
                holder.buttonText.setBackgroundResource(R.drawable.summon_failed);
                break;
            default:
                break;
        }
        
        // The state is recomputed at click time, so a card bound while fresh but tapped after the
        // interval sends the failed content even though its background still shows summon_light.
        holder.buttonText.setOnClickListener(v -> {

            switch (getType(chatMessage, interval)) {
                case "0":
                    // With no listener the tap does nothing; both branches send under the same
                    // "summon_content" key and differ only in the content taken.
                    if (listener != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("summon_content", summonMessage.getSuccess());
                        listener.onData(30, result);
                    }
                    break;
                case "1":
                    if (listener != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("summon_content",summonMessage.getFailed());
                        listener.onData(30,result);
                    }
                    break;
                default:
                    break;
            }
        });
        ViewGroup.LayoutParams itemClLayoutParams = holder.itemCl.getLayoutParams();
        itemClLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.itemCl.getContext(), 0));
        holder.itemCl.setLayoutParams(itemClLayoutParams);

        ViewGroup.LayoutParams flAllLayoutParams = holder.llAll.getLayoutParams();
        // The inner layout passes -8 dp in pixels and the outer one passes 0.
        flAllLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.llAll.getContext(), -8));
        holder.llAll.setLayoutParams(flAllLayoutParams);

        // The position is tagged on every bind before the adapter is registered for long clicks.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
