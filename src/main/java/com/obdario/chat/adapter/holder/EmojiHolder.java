/*
 * Caches the emoji image view and a separate placeholder image view of an emoji chat item, both
 * looked up by id after the base setup.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.obdario.R;

public class EmojiHolder extends BaseChatViewHolder {
    public ImageView emojiImage;
    public ImageView emojiImagePlaceholder;

    public EmojiHolder(View view, boolean isSender, int viewType) {
        super(view,isSender, viewType);
        emojiImage = view.findViewById(R.id.iv_emoji_image);
        emojiImagePlaceholder = view.findViewById(R.id.iv_emoji_image_placeholder);
    }

}
