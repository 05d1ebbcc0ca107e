/*
 * Binds the left-hand three-stone bubble. It shows the message body and the karma_stone button
 * text, each shown as empty when null, opens the stone's tag link when the child layout is tapped,
 * and routes long presses to this adapter. The root and body layouts both get the shared
 * measurer's maximum width. bindViewHolder expects the message's user extension to carry
 * karma_stone data.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.ItemButtonViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ThreeStoneMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;

public class ThreeStoneLeftAdapter extends BaseChatItemLongClickListener<ItemButtonViewHolder> {

    public ThreeStoneLeftAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public ItemButtonViewHolder createViewHolder(View itemView, boolean isSender) {
        return new ItemButtonViewHolder(itemView, isSender, R.layout.item_three_stone_left);
    }

    @Override
    public void bindViewHolder(ItemButtonViewHolder holder, ChatMessage data, int position) {
        ThreeStoneMessage threeStoneMessage = data.getUserExt().getKarma_stone();

        // nullToEmpty keeps a reused holder from showing old text when the body or button text is
        // null.
        holder.contentText.setText(StringUtils2.nullToEmpty(data.getBody()));
        holder.buttonText.setText(StringUtils2.nullToEmpty(threeStoneMessage.getButton_text()));

        // The whole child layout acts as the button; fast repeat taps are ignored, and otherwise
        // the stone's tag goes to NavigationHelper.
        holder.childLayout.setOnClickListener(view -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            NavigationHelper.handleUrl(threeStoneMessage.getTag(), view.getContext());
        });

        ViewGroup.LayoutParams lp = holder.rootLayout.getLayoutParams();
        // An offset of 0dp converts to 0 pixels, so both layouts get the plain maximum width.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.rootLayout.getContext(), 0));
        //设置属性
        holder.rootLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams lp1 = holder.bodyLayout.getLayoutParams();
        lp1.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.bodyLayout.getContext(), 0));
        //设置属性
        holder.bodyLayout.setLayoutParams(lp1);

        // childLayout has both a click and a long-click listener; the position tag serves the long
        // press.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
