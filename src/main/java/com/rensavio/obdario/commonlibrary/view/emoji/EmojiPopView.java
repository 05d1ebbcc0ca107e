/*
 * A fixed-size popup with no animation previews one emoji above a grid cell, showing its name
 * without brackets, a locally loaded placeholder image and a network image. Callers must call
 * setEmojiData before showAsDropDown, because the override shows the window first and then fills
 * it from the stored data. If no data is stored, the window appears with whatever content it held
 * before.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;

public class EmojiPopView extends PopupWindow {
    private Context context;
    private TextView nameText;
    private ImageView emojiImage;
    private ImageView placeholderImage;
    private RensaVioEmojiData emojiData;

    public EmojiPopView(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.common_emoji_pop, null),
                context.getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_width),
                context.getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_height));
        this.context = context;
        // An animation style of 0 turns off PopupWindow animations, so the preview appears and
        // disappears at once.
        this.setAnimationStyle(0);
        nameText = (TextView) getContentView().findViewById(R.id.textViewName);
        emojiImage = (ImageView) getContentView().findViewById(R.id.iv_emoji_image);
        placeholderImage = (ImageView) getContentView().findViewById(R.id.iv_emoji_image_placeholder);
    }

    @Override
    public void showAsDropDown(View anchor, int x, int y) {
        super.showAsDropDown(anchor, x, y);
        if (emojiData == null) {
            return;
        }
        String name = emojiData.getName();
        if (StringUtils2.isNotEmpty(name)) {
            // Brackets are removed anywhere in the name, and shorter text gets the larger size:
            // "[smile]" becomes "smile", 5 characters, at 10 dp, while "[ok]" becomes "ok" at 13
            // dp.
            if (name.contains("[")) {
                name = name.replace("[", "");
            }
            if (name.contains("]")) {
                name = name.replace("]", "");
            }
            if (name.length() > 3) {
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10f);
            }else{
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13f);
            }
            nameText.setText(name);
        } else {
            nameText.setText("");
        }
        // The placeholder is made visible on every display and hidden only when the network image
        // finishes loading, so after a failure or cancel it stays on screen.
        placeholderImage.setVisibility(View.VISIBLE);
        RensaVioEmojiManager.getInstance().loadEmojiImage(placeholderImage, emojiData.getName());
        ImageLoadHelper.getInstance().displayWithPlaceholderAndListener(context, RensaVioEmojiManager.getInstance().getEmojiUrl(emojiData.getName()), emojiImage, 0, new DisplayListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                placeholderImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                placeholderImage.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    public void setEmojiData(RensaVioEmojiData emojiData) {
        this.emojiData = emojiData;
    }
}
