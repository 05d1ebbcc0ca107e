/*
 * First stage of a two-download chain that builds a press-aware image in a shared
 * StateListDrawable. On success it adds the bitmap as the not-pressed state and shows it at once.
 * It then requests the image again at size by size, with a StateImageLoadListener that adds the
 * pressed state. On failure the view shows the placeholder resource.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;

final class PressedStateImageLoader implements ImageDownloadListener<Bitmap> {

    final ImageView imageView;
    final StateListDrawable stateDrawable;
    final String url;
    final int size;
    final int placeholderResId;

    PressedStateImageLoader(ImageView imageView, StateListDrawable stateDrawable, String url, int size, int placeholderResId){
        this.imageView=imageView;
        this.stateDrawable=stateDrawable;
        this.url=url;
        this.size=size;
        this.placeholderResId=placeholderResId;
    }

    @Override
    public void onLoadingFailed(String s, View view) {
        try {
            if (imageView == null) return;
            imageView.setImageResource(placeholderResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
        // 将图片的normal状态样式添加到StateListDrawable对象中
        BitmapDrawable normalDrawable = new BitmapDrawable(imageView.getResources(), bitmap);
        // A negative state id matches whenever the view is not pressed.
        stateDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        // The plain bitmap is shown until the second download finishes and installs the state
        // drawable.
        imageView.setImageBitmap(bitmap);
        // Uses the stored url field rather than the callback's url parameter, and asks for a
        // square bitmap of size by size.
        ImageLoadHelper.getInstance().downloadBitmapWithSize(this.url, size, size, new StateImageLoadListener(this));
    }
}
