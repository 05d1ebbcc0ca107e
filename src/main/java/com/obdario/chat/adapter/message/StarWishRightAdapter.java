/*
 * Binds a star-wish card on the right side of the chat, but only for messages that pass the
 * star-wish type check. It shows the body and the star title and icon, and routes a tap to the
 * star's tag through NavigationHelper. It also sizes two containers from TextWidthMeasurer and
 * registers the adapter for long clicks.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.TitleEmojiAltHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.StarMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;

public class StarWishRightAdapter extends BaseChatItemLongClickListener<TitleEmojiAltHolder> {
    public StarWishRightAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public TitleEmojiAltHolder createViewHolder(View view, boolean isRight) {
        return new TitleEmojiAltHolder(view, isRight, R.layout.item_star_wish_right);
    }

    @Override
    public void bindViewHolder(TitleEmojiAltHolder holder, ChatMessage chatMessage, int position) {
        // Any other message type returns before the views, the click handlers or the tag are
        // touched, so a recycled holder keeps its earlier content.
        if (!MessageTypeUtils.isStarWishMessage(chatMessage)){
            return;
        }
        StarMessage starMessage = chatMessage.getUserExt().getStar_wish();

        holder.contentTv.setText(StringUtils2.nullToEmpty(chatMessage.getBody()));
        holder.titleTv.setText(StringUtils2.nullToEmpty(starMessage.getTitle_text()));
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.imageIv.getContext(), starMessage.getIcon(), holder.imageIv, -1);

        holder.childLayout.setOnClickListener(view -> {
            // A tap for which isFastClick returns true is ignored, which limits repeated
            // navigation from rapid taps.
            if (ActivityUtils.isFastClick()){
                return;
            }
            // The lambda captures this bind's starMessage, and each rebind replaces the listener,
            // so the tag used always belongs to the message currently shown.
            NavigationHelper.handleUrl(starMessage.getTag(), view.getContext());
        });


        ViewGroup.LayoutParams itemRllayoutParams = holder.itemRl.getLayoutParams();
        itemRllayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.itemRl.getContext(), 0));
        holder.itemRl.setLayoutParams(itemRllayoutParams);

        ViewGroup.LayoutParams flAllLayoutParams = holder.layoutLl.getLayoutParams();
        // The inner layout passes -8 dp in pixels where the outer passes 0, so any difference in
        // width comes from that argument.
        flAllLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.layoutLl.getContext(), -8));
        holder.layoutLl.setLayoutParams(flAllLayoutParams);

        // The position is refreshed on every bind before the adapter is set as the long-click
        // listener.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
