/*
 * Shows a sticker message using two image views of which exactly one is visible. When the message
 * is flagged not to play WebP and its user ext carries a WebP image, the static view loads that
 * image and the other view is hidden. Otherwise the other view loads the URL from
 * MessageTypeUtils.getStickerUrl. A click forwards the message to the presenter as event 1 under
 * the key "item".
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表 表情 Item 类型
 */
public class ExpressItemViewHolder extends BaseChatItemViewHolder {

    public ExpressItemViewHolder(@NonNull ChatItemProvider provider, View containerView) {
        super(provider, containerView);
    }

    @Override
    protected void bindContentView(ChatMessage item) {
        ImageView iv_image = getView(R.id.iv_image);
        ImageView iv_image_static = getView(R.id.iv_image_static);

        String iv = "";
        // All three checks must pass: a null user ext or an empty WebP field sends the message
        // down the sticker-URL path even when isNotPlayWebp is true.
        if (item.isNotPlayWebp() && item.getUserExt() != null && StringUtils2.isNotEmpty(item.getUserExt().getWebp_image())) {
            // INVISIBLE, not GONE, keeps each hidden view's layout space, so switching between the
            // two modes does not change how much room the pair takes.
            iv_image.setVisibility(View.INVISIBLE);
            iv_image_static.setVisibility(View.VISIBLE);

            iv = item.getUserExt().getWebp_image();
            ImageLoadHelper.getInstance().displayWithPlaceholder(iv_image.getContext(), (Object) iv, iv_image_static, 0);
        } else {
            iv_image.setVisibility(View.VISIBLE);
            iv_image_static.setVisibility(View.INVISIBLE);

            // Both branches set both visibilities, so a view reused for another message never
            // keeps the previous mode's visibility.
            iv = MessageTypeUtils.getStickerUrl(item);

            ImageLoadHelper.getInstance().displayWithPlaceholder(iv_image.getContext(), (Object) iv, iv_image, 0);
        }
    }

    @Override
    protected void onItemClick(ChatMessage item) {
        super.onItemClick(item);
        Map<String,Object> temp = new HashMap<>();
        temp.put("item", item);
        presenter.dispatchItemEvent(1,temp);
    }

}
