/*
 * Binds the right-hand three-stone bubble with the same logic as the left-hand one, inflating the
 * right-hand layout instead. The body and button text are null-safe. A tap anywhere on the child
 * layout navigates to the karma_stone tag, and the root and body widths are capped by the shared
 * measurer. The message's user extension is expected to hold karma_stone data.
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

public class ThreeStoneRightAdapter extends BaseChatItemLongClickListener<ItemButtonViewHolder> {

    public ThreeStoneRightAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public ItemButtonViewHolder createViewHolder(View itemView, boolean isSender) {
        return new ItemButtonViewHolder(itemView, isSender, R.layout.item_three_stone_right);
    }

    @Override
    public void bindViewHolder(ItemButtonViewHolder holder, ChatMessage data, int position) {
        ThreeStoneMessage threeStoneMessage = data.getUserExt().getKarma_stone();
        // Both texts fall back to empty, so a recycled holder is always overwritten.
        holder.contentText.setText(StringUtils2.nullToEmpty(data.getBody()));
        holder.buttonText.setText(StringUtils2.nullToEmpty(threeStoneMessage.getButton_text()));

        // A fast-click guard stops double navigation; each bind replaces the previous listener, so
        // the tag it uses is always the current message's.
        holder.childLayout.setOnClickListener(view -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            NavigationHelper.handleUrl(threeStoneMessage.getTag(), view.getContext());
        });

        ViewGroup.LayoutParams lp = holder.rootLayout.getLayoutParams();
        // A zero offset in dp stays zero in pixels; the root and body layouts end up with the same
        // width.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.rootLayout.getContext(), 0));
        //设置属性
        holder.rootLayout.setLayoutParams(lp);

        ViewGroup.LayoutParams lp1 = holder.bodyLayout.getLayoutParams();
        lp1.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.bodyLayout.getContext(), 0));
        //设置属性
        holder.bodyLayout.setLayoutParams(lp1);

        // The position tag lets the long-click handler tell items apart, since childLayout also
        // carries the click listener.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }

}
