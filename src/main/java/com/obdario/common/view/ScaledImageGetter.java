/*
 * Html.ImageGetter that loads each img source through Glide and sizes it to a fixed height while
 * keeping its aspect ratio. get() blocks until the load ends, so the HTML has to be parsed off the
 * main thread; any exception is printed and a null drawable is returned.
 */
package com.obdario.common.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ScaledImageGetter implements Html.ImageGetter{

    private TextView textView;
    private int targetHeight;

    public ScaledImageGetter(TextView textView, int targetHeight) {
        this.textView = textView;
        this.targetHeight = targetHeight;
    }

    /**
     * Will get called for every <img> tag in your html.
     * The image is scaled to targetHeight, keeping its aspect ratio.
     */
    @Override
    public Drawable getDrawable(String url) {
        Drawable drawable = null;
        try {
            // 宽度取原始尺寸，高度取targetHeight
            drawable = Glide.with(textView.getContext())
                    .asDrawable()
                    .load(url)
                    .submit(Integer.MIN_VALUE, targetHeight)
                    .get();
            int iconWidth = drawable.getIntrinsicWidth();
            int iconHeight = drawable.getIntrinsicHeight();
            if (iconWidth != 0 && iconHeight != 0) {
                // Width is scaled by targetHeight over the intrinsic height: a 200 by 100 image
                // with targetHeight 50 gets bounds 100 by 50.
                drawable.setBounds(0, 0, (int) (1.0f * iconWidth / (iconHeight * 1.0f / (float) targetHeight)), targetHeight);
            } else {
                drawable.setBounds(0, 0, targetHeight, targetHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

}
