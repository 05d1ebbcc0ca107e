/*
 * Caches the item and inner containers, a title, an emoji-capable content text and an image. It
 * looks up exactly the same ids as TitleEmojiHolder, after the base holder setup.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

public class TitleEmojiAltHolder extends BaseChatViewHolder {
    public View itemRl;
    public View layoutLl;
    public TextView titleTv;
    public RensaVioEmojiTextView contentTv;
    public ImageView imageIv;

    public TitleEmojiAltHolder(View view, boolean isSender, int viewType) {
        super(view,isSender, viewType);
        itemRl = view.findViewById(R.id.item_rl);
        layoutLl = view.findViewById(R.id.layout_ll);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        imageIv = view.findViewById(R.id.image_iv);
    }
}
