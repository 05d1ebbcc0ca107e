/*
 * Second-stage callback that reads the view, state drawable and placeholder from the loader it was
 * built with. On success it adds the bitmap as the pressed state and installs the completed
 * StateListDrawable on the view.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;

class StateImageLoadListener implements ImageDownloadListener<Bitmap> {

    final PressedStateImageLoader loader;

    StateImageLoadListener(PressedStateImageLoader loader){
        this.loader=loader;
    }

    @Override
    public void onLoadingFailed(String s, View view) {
        try {
            if (loader.imageView == null) return;
            // On failure the placeholder replaces the normal bitmap that the first stage already
            // showed.
            loader.imageView.setImageResource(loader.placeholderResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
        // 将图片的pressed状态样式添加到StateListDrawable对象中
        BitmapDrawable bitmapDrawable = new BitmapDrawable(loader.imageView.getResources(), bitmap);
        loader.stateDrawable.addState(new int[]{android.R.attr.state_pressed}, bitmapDrawable);
        // Only here does the view receive the state drawable, with both the not-pressed and the
        // pressed entries in place.
        loader.imageView.setImageDrawable(loader.stateDrawable);
    }

}
