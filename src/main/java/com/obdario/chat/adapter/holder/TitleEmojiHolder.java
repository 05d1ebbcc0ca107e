/*
 * Caches a chat item's outer and inner containers, title text, emoji-capable content text and
 * image. Each is found by id once, after the base holder constructor runs with the sender flag and
 * view type.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;

public class TitleEmojiHolder extends BaseChatViewHolder {
    public View itemRl;
    public View layoutLl;
    public TextView titleTv;
    public RensaVioEmojiTextView contentTv;
    public ImageView imageIv;
    public TitleEmojiHolder(View view,boolean isSender,int viewType) {
        super(view,isSender, viewType);
        itemRl = view.findViewById(R.id.item_rl);
        layoutLl = view.findViewById(R.id.layout_ll);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        imageIv = view.findViewById(R.id.image_iv);
    }
}
