/*
 * Renders a car-card chat message whose texts, titles, button label and link targets differ by
 * side: the sender sees the from_* fields and the receiver sees the plain ones. bindViewHolder
 * stores the two link URLs as view tags, and the click listeners read them back at tap time and
 * hand them to NavigationHelper. bindTitleList and bindButtonText toggle the optional title row
 * and the action button. The card's width is set from TextWidthMeasurer, and long presses go to
 * this adapter as the inherited long-click listener.
 */
package com.obdario.chat.adapter.message;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.CarViewHolder;
import com.obdario.chat.entity.ChatCarMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;

import java.util.List;

public class CarMessageAdapter extends BaseChatItemLongClickListener<CarViewHolder> {

    public CarMessageAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public CarViewHolder createViewHolder(View convertView, boolean isSender) {
        int layout;
        // Sent messages use the right-hand layout, received ones the left.
        if (isSender) {
            layout = R.layout.item_car_right;
        } else {
            layout = R.layout.item_car_left;
        }
        return new CarViewHolder(convertView, isSender, layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(CarViewHolder holder, ChatMessage chatMessage, int position) {
        if (!MessageTypeUtils.isCarMessage(chatMessage)) {
            return;
        }
        ChatCarMessage chatCarMessage = chatMessage.getUserExt().getCar_info();
        // A car message without car_info is left unbound.
        if (chatCarMessage == null) {
            return;
        }
        holder.childLayout.setTag(position);
        if (holder.isSender) {
            // The URL goes in the keyed R.id.id_tag slot because the plain tag of allLayout is
            // later overwritten with the position; keyed and plain view tags are stored
            // separately, so both survive.
            holder.allLayout.setTag(R.id.id_tag, chatCarMessage.getFrom_click_tag());
            // 文案
            bindTitleList(holder, chatCarMessage.getFrom_title_list());
            holder.goUserText.setTag(chatCarMessage.getFrom_tag());
            bindButtonText(holder, chatCarMessage.getFrom_button_text());
        } else {
            holder.allLayout.setTag(R.id.id_tag, chatCarMessage.getClick_tag());
            bindTitleList(holder, chatCarMessage.getTitle_list());
            holder.goUserText.setTag(chatCarMessage.getTag());
            bindButtonText(holder, chatCarMessage.getButton_text());
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.carImage.getContext(), (Object) chatCarMessage.getImage(), holder.carImage, 0);
        holder.nameText.setText(chatCarMessage.getName());
        holder.goUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ActivityUtils.isFastClick() returns true do nothing.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                // Only a String tag is followed, so a null or missing URL makes the tap a no-op.
                if (v.getTag() instanceof String) {
                    String url = (String) v.getTag();
                    NavigationHelper.handleUrl(url, v.getContext());
                }
            }
        });
        holder.allLayout.setOnClickListener(v -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (v.getTag(R.id.id_tag) instanceof String) {
                String url = (String) v.getTag(R.id.id_tag);
                NavigationHelper.handleUrl(url, v.getContext());
            }
        });
        // The plain tag carries the adapter position, set together with registering this adapter
        // as the long-click listener.
        holder.allLayout.setTag(position);
        holder.allLayout.setOnLongClickListener(this);
        ViewGroup.LayoutParams lp = holder.allLayout.getLayoutParams();
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        holder.allLayout.setLayoutParams(lp);
    }

    /**
     * Shows at most the first two titles, each in its own parsed colour; items beyond index 1 are
     * ignored, and a null or empty list hides the whole title row.
     */
    private void bindTitleList(CarViewHolder holder, List<ChatCarMessage.TitleBean> list) {
        if (ObjectChecks.isNotEmpty(list)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            // With a single title the second view is hidden explicitly, since a recycled holder
            // may still show it from an earlier bind.
            if (list.size() == 1) {
                holder.secondText.setVisibility(View.GONE);
            }
            for (int i = 0; i < list.size(); i++) {
                ChatCarMessage.TitleBean titleBean = list.get(i);
                if (i == 0) {
                    holder.firstText.setVisibility(View.VISIBLE);
                    holder.firstText.setText(titleBean.getText());
                    holder.firstText.setTextColor(ColorUtils2.parseColor(titleBean.getColor()));
                } else if (i == 1) {
                    holder.secondText.setVisibility(View.VISIBLE);
                    holder.secondText.setText(titleBean.getText());
                    holder.secondText.setTextColor(ColorUtils2.parseColor(titleBean.getColor()));
                }
            }
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty label shows the divider and button and hides the spacer; an empty or null label
     * does the reverse, so exactly one of button and spacer is visible.
     */
    private void bindButtonText(CarViewHolder holder, String button_text) {
        if (StringUtils2.isNotEmpty(button_text)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.goUserText.setVisibility(View.VISIBLE);
            holder.goUserText.setText(button_text);
            holder.space.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.goUserText.setVisibility(View.GONE);
            holder.space.setVisibility(View.VISIBLE);
        }
    }
}
