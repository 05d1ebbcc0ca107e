/*
 * Binds the left-hand boom-light chat bubble from the message's boom_light data. It shows the
 * title, loads an SVGA animation into the image view, opens the message's tag link when the image
 * is tapped, shows an optional coin amount and caps the bubble width. Long presses on the child
 * layout go to this adapter, with the position in the layout's tag.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.BoomLightViewHolder;
import com.obdario.chat.entity.BoomLightMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.SvgaManager;

public class BoomLightLeftAdapter extends BaseChatItemLongClickListener<BoomLightViewHolder> {

    public BoomLightLeftAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public BoomLightViewHolder createViewHolder(View itemView, boolean isSender) {
        return new BoomLightViewHolder(itemView, isSender, R.layout.item_boom_light_left);
    }

    @Override
    public void bindViewHolder(BoomLightViewHolder holder, ChatMessage data, int position) {
        // Other message types leave the holder as it was.
        if (!MessageTypeUtils.isBoomLightMessage(data)) {
            return;
        }

        BoomLightMessage boomLightMessage = data.getUserExt().getBoom_light();
        holder.boomLightLeftText.setText(boomLightMessage.getTitle());

        // A tap hands the message's tag string to NavigationHelper, using the image's context.
        holder.boomLightLeftImage.setOnClickListener(view -> {
            NavigationHelper.handleUrl(boomLightMessage.getTag(), view.getContext());
        });

        SvgaManager.getInstance().loadSvga(holder.boomLightLeftImage.getContext(), holder.boomLightLeftImage, "");

        // The coin row shows only when the gold string is non-empty. Otherwise it is hidden, so a
        // reused holder does not keep a previous amount.
        if (StringUtils2.isNotEmpty(boomLightMessage.getGold())) {
            holder.coinLayout.setVisibility(View.VISIBLE);
            holder.coinText.setText(boomLightMessage.getGold());
        } else {
            holder.coinLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = holder.allLayout.getLayoutParams();
        // Width is the measurer's maximum given an offset of -8dp, converted to pixels for the
        // current screen.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.allLayout.getContext(), -8));
        //设置属性
        holder.allLayout.setLayoutParams(lp);

        // The position tag is set before the long-click listener so the long press can tell which
        // item was pressed.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
