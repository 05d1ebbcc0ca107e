/*
 * Binds a star-wish card on the left side of the chat. It shows the message body and the star
 * title and icon, and opens the star's tag through NavigationHelper on tap. It also sizes two
 * containers with TextWidthMeasurer and registers the adapter for long clicks.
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
import com.obdario.chat.adapter.holder.TitleEmojiHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.StarMessage;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;

public class StarWishLeftAdapter extends BaseChatItemLongClickListener<TitleEmojiHolder> {
    public StarWishLeftAdapter(DataCallback listener) {
        super(listener);
    }

    @Override
    public TitleEmojiHolder createViewHolder(View view, boolean isRight) {
        return new TitleEmojiHolder(view, isRight, R.layout.item_star_wish_left);
    }

    @Override
    public void bindViewHolder(TitleEmojiHolder holder, ChatMessage chatMessage, int position) {
        // The star-wish extension is dereferenced directly, so only messages that carry it can be
        // bound here.
        StarMessage starMessage = chatMessage.getUserExt().getStar_wish();

        holder.contentTv.setText(StringUtils2.nullToEmpty(chatMessage.getBody()));
        holder.titleTv.setText(StringUtils2.nullToEmpty(starMessage.getTitle_text()));
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.imageIv.getContext(), starMessage.getIcon(), holder.imageIv, -1);

        holder.childLayout.setOnClickListener(view -> {
            // A tap for which isFastClick returns true is dropped before any navigation.
            if (ActivityUtils.isFastClick()){
                return;
            }
            // The lambda captures this bind's starMessage, and each rebind replaces the listener,
            // so a tap always uses the tag of the message currently shown.
            NavigationHelper.handleUrl(starMessage.getTag(), view.getContext());
        });


        ViewGroup.LayoutParams itemRllayoutParams = holder.itemRl.getLayoutParams();
        itemRllayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.itemRl.getContext(), 0));
        holder.itemRl.setLayoutParams(itemRllayoutParams);

        ViewGroup.LayoutParams flAllLayoutParams = holder.layoutLl.getLayoutParams();
        // The inner layout passes -8 dp in pixels where the outer one passes 0, so the two widths
        // can differ through that argument alone.
        flAllLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dp2px(holder.layoutLl.getContext(), -8));
        holder.layoutLl.setLayoutParams(flAllLayoutParams);

        // The current position is tagged on every bind before this adapter is registered as the
        // long-click listener.
        holder.childLayout.setTag(position);
        holder.childLayout.setOnLongClickListener(this);
    }
}
