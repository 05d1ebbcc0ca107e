/*
 * Binds the sender's side of a summon card. getType ranks the state as succeeded, expired or still
 * pending, and that state sets the status icon, the button label and the button background. A
 * button tap recomputes the state and, once the summon has succeeded or expired, asks the
 * DataCallback to summon again with code 31. The card is sized from TextWidthMeasurer and
 * registered for long clicks.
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
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class SummonRightAdapter extends BaseChatItemLongClickListener<CardIconHolder> {
    public SummonRightAdapter(DataCallback listener) {
        super(listener);
    }


    /**
     * Checks run in order: a null message gives "0", then a successType of "1" gives "2" whatever
     * the age, then an age past interval seconds gives "1", else "0". Example: a succeeded summon
     * 10 s old with a 60 s interval gives "2", and an unsucceeded one 70 s old gives "1".
     */
    public String getType(ChatMessage chatMessage, long interval) {
       if (chatMessage == null) {
            return "0";
        } else
       if ("1".equals(chatMessage.getUserExt().getSummon().getSuccessType())) {
           return "2";
       } else
           if (System.currentTimeMillis() - chatMessage.getCreateTime() > interval * 1000) {
            return "1";
        } else {
            return "0";
        }
    }

    @Override
    public CardIconHolder createViewHolder(View view, boolean isRight) {
        return new CardIconHolder(view, isRight, R.layout.item_summon_right);
    }

    @Override
    public void bindViewHolder(CardIconHolder holder, ChatMessage chatMessage, int position) {
        if (!MessageTypeUtils.isSummonMessage(chatMessage)){
            return;
        }

        if (!MessageTypeUtils.isSummonMessage(chatMessage)){
            return;
        }
        SummonMessage summonMessage = chatMessage.getUserExt().getSummon();
        holder.contentTv.setText(StringUtils2.nullToEmpty(chatMessage.getBody()));
        String interval = summonMessage.getInterval();
        holder.titleContent.setText(StringUtils2.nullToEmpty(summonMessage.getTitle_text()));

       // An interval of 0 makes any unsucceeded summon older than one millisecond count as
       // expired.
       final long times=ConvertUtils.parseLongOrZero(interval);

        // The icon is hidden before the switch because holders are recycled, so a state whose
        // branch does not show it leaves no stale icon.
        holder.imageIcon.setVisibility(View.GONE);

        // "0" shows the pending label on the not-lit background, while "1" and "2" light the
        // button and show the fail or success icon.
        switch (getType(chatMessage, times)) {
            case "0":
                holder.imageIcon.setVisibility(View.GONE);
                holder.buttonText.setText("召唤中");
                holder.buttonText.setBackgroundResource(R.drawable.summon_not_light);
                break;
            case "1":
                holder.imageIcon.setVisibility(View.VISIBLE);
                holder.imageIcon.setImageResource(R.drawable.call_card_state_fail);
                holder.buttonText.setText("重新召唤");
                holder.buttonText.setBackgroundResource(R.drawable.summon_light);
                break;
            case "2":
                holder.imageIcon.setVisibility(View.VISIBLE);
                holder.imageIcon.setImageResource(R.drawable.call_card_state_success);
                holder.buttonText.setText("再次召唤");
                holder.buttonText.setBackgroundResource(R.drawable.summon_light);
                break;
            default:
                break;
        }
        holder.buttonText.setOnClickListener(v -> {

            // A pending summon ("0") ignores taps, and "1" and "2" send the same "summon_again"
            // map with code 31, so the two states differ only in how they are shown.
            switch (getType(chatMessage, times)) {
                case "2":
                    if (listener != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("summon_again", "tag");
                        listener.onData(31, result);
                    }
                    break;
                case "1":
                    if (listener != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("summon_again", "tag");
                        listener.onData(31,result);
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
        // The inner layout passes -8 dp in pixels where the outer one passes 0.
        flAllLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.llAll.getContext(), -8));
        holder.llAll.setLayoutParams(flAllLayoutParams);

        // The position is tagged on every bind before this adapter becomes the long-click
        // listener.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
