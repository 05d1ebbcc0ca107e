/*
 * Second stage of the pressed-logo load: adds the pressed bitmap to the loader's StateListDrawable
 * and shows that drawable in place of the plain bitmap. A failed download leaves the plain logo in
 * place.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;

class PressedBitmapCallback implements ImageDownloadListener<Bitmap> {

    final PressedStateImageLoader loader;


    PressedBitmapCallback(PressedStateImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
        BitmapDrawable drawable = new BitmapDrawable(loader.imageView.getResources(), loadedImage);
        // This is added after the not-pressed state, so the drawable shows this bitmap only while
        // the view is pressed.
        loader.stateDrawable.addState(new int[]{android.R.attr.state_pressed}, drawable);
        loader.imageView.setImageDrawable(loader.stateDrawable);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }
}
