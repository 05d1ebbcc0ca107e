/*
 * Html.ImageGetter that blocks on a Glide load of each img source and bounds the result to a
 * square as wide as the TextView's text size, read once at construction, so later size changes are
 * not followed; any exception gives null.
 */
package com.obdario.common.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class TextViewImageGetter implements Html.ImageGetter {
    private TextView textView;
    private int imageSize;

    public TextViewImageGetter(TextView textView) {
        this.textView = textView;
        imageSize = (int) textView.getTextSize();
    }

    @Override
    public Drawable getDrawable(String s) {
        Drawable drawable = null;

        try {
            drawable = Glide.with(textView.getContext()).asDrawable().load(s).submit(imageSize, imageSize).get();
            drawable.setBounds(0, 0, imageSize, imageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

}
