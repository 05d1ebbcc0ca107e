/*
 * Adds an emoji image, a placeholder image and a top background text view to the shared holder.
 * All three are looked up after the base constructor has inflated the child layout, so they can
 * come from it.
 */
package com.obdario.chatroom.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class EmojiViewHolder extends BaseViewHolder2 {

    public TextView topBgView;
    public ImageView emojiImage;
    public ImageView emojiPlaceholderImage;

    public EmojiViewHolder(View holder, boolean isRightSide, int childLayoutId) {
        super(holder, isRightSide, childLayoutId);
        emojiImage = holder.findViewById(R.id.iv_emoji_image);
        emojiPlaceholderImage = holder.findViewById(R.id.iv_emoji_image_placeholder);
        topBgView = holder.findViewById(R.id.tv_text_top_bg);
    }
}
