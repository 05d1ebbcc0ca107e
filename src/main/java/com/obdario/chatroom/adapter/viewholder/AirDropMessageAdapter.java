/*
 * Renders an air-drop chat message into a holder built on one of two child layouts, chosen by
 * side. bindViewHolder returns early unless the message carries user-ext air-drop data. It then
 * picks a background and caption from the level string, and a status label, alpha and trailing
 * arrow from the status string. Clicks on the child layout pass the air-drop entity to the shared
 * DataCallback under one of two event codes, chosen by the same status values that dim the card.
 * applyStatus and updateArrow run only from binding and touch only the holder passed to them.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AirDropMessageAdapter extends BaseMessageAdapter<AirDropViewHolder> {
    public AirDropMessageAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public AirDropViewHolder createViewHolder(View view, boolean isRight) {
        // The chosen layout is inflated by the base holder into child_layout, and binding
        // dereferences the air-drop views from it, so both the left and right layouts must contain
        // the ids AirDropViewHolder looks up.
        int layoutId = isRight ? R.layout.item_chat_room_airdrop_right : R.layout.item_chat_room_airdrop_left;
        return new AirDropViewHolder(view, isRight, layoutId);
    }

    @Override
    public void bindViewHolder(AirDropViewHolder holder, final ChatMessage message, int position) {
        if (message == null) {
            return;
        }
        if (message.getUserExt() == null) {
            return;
        }
        if (message.getUserExt().getAirDrop() == null) {
            return;
        }
        holder.statusView.setIncludeFontPadding(false);
        final AirDropEntity airDrop = message.getUserExt().getAirDrop();
        // The generic caption is set first, so a level that matches no branch below keeps it. For
        // example, level "7" gets the normal background and this caption, and only "1" and "2"
        // replace it inside the last branch.
        holder.airTextView.setText("我召唤了空投!");
        if (airDrop != null) {
            // isSendType picks the _r or _l drawable of each pair; it is read from the message
            // itself, not from the side the holder was built for.
            boolean isSendType = MessageTypeUtils.isSendMessage(message);
            if (Objects.equals(airDrop.getLevel(), "3")) {
                holder.bgLayout.setBackgroundResource(isSendType? R.drawable.img_card3_diamond_r : R.drawable.img_card3_diamond_l);
                holder.airTextView.setText("我召唤了钻石空投!");
            } else if (Objects.equals(airDrop.getLevel(), "4")) {
                holder.bgLayout.setBackgroundResource(isSendType? R.drawable.img_card4_supreme_r : R.drawable.img_card4_supreme_l);
                holder.airTextView.setText("我召唤了至尊空投!");
            } else if (Objects.equals(airDrop.getLevel(), "5")) {
                holder.bgLayout.setBackgroundResource(isSendType? R.drawable.img_card5_gold_r : R.drawable.img_card5_gold_l);
                holder.airTextView.setText("我召唤了王者空投!");
            }  else {
                holder.bgLayout.setBackgroundResource(isSendType? R.drawable.img_card1_normal_r : R.drawable.img_card1_normal_l);
                if (Objects.equals(airDrop.getLevel(), "2")) {
                    holder.airTextView.setText("我召唤了铂金空投!");
                } else if (Objects.equals(airDrop.getLevel(), "1")) {
                    holder.airTextView.setText("我召唤了黄金空投!");
                }
            }
            // Statuses "3", "4" and "5" each show a fixed label on a dimmed card with the arrow;
            // any other value, null included, shows the receive prompt at full opacity without the
            // arrow.
            if ("3".equals(airDrop.getStatus())) {
                applyStatus(holder, false, holder.context.getString(R.string.airdrop_received));
            } else if ("4".equals(airDrop.getStatus())) {
                applyStatus(holder, false, holder.context.getString(R.string.airdrop_time_out));
            } else if ("5".equals(airDrop.getStatus())) {
                applyStatus(holder, false, holder.context.getString(R.string.airdrop_no_more));
            } else {
                applyStatus(holder, true, holder.context.getString(R.string.airdrop_click_receive));
            }
            // A new listener replaces the previous one on every bind, so a reused holder never
            // fires for an earlier message. The status is read when the click happens, from the
            // airDrop captured at bind time.
            holder.childLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && message.getUserExt() != null && message.getUserExt().getAirDrop() != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("data", message.getUserExt().getAirDrop());
                        // These are the same three statuses that dim the card, and they send code
                        // 16; every other status sends 15. Both codes carry the entity under the
                        // key "data".
                        if (Objects.equals(airDrop.getStatus(), "3") || Objects.equals(airDrop.getStatus(), "4") || Objects.equals(airDrop.getStatus(), "5")) {
                            listener.onData(16, params);
                        } else {
                            listener.onData(15, params);
                        }
                    }
                }
            });
        }
    }

    /**
     * actionable true gives alpha 1 and no arrow; false gives alpha 0.7 and the arrow, so only the
     * dimmed states show the arrow after the label.
     */
    private void applyStatus(AirDropViewHolder holder, boolean actionable, String status) {
        if (actionable) {
            holder.itemRoot.setAlpha(1);
            holder.statusView.setText(status);
            updateArrow(holder, false);
        } else {
            holder.itemRoot.setAlpha(0.7f);
            holder.statusView.setText(status);
            updateArrow(holder, true);
        }
    }

    private void updateArrow(AirDropViewHolder holder, boolean show) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // before it is attached. The 4dp padding is converted to pixels. The else branch clears
        // both padding and drawable, so a reused holder drops an arrow left by an earlier bind.
        Drawable drawable = ContextCompat.getDrawable(holder.context, R.drawable.icon_card_arrow);
        if (drawable != null && show) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.statusView.setCompoundDrawablePadding(DensityUtils.dp2px(holder.context, 4));
            holder.statusView.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.statusView.setCompoundDrawablePadding(0);
            holder.statusView.setCompoundDrawables(null, null, null, null);
        }
    }
}
