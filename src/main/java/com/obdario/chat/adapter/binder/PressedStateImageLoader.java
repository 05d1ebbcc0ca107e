/*
 * First stage of the pressed-logo load started by FunctionItemBinder.loadLogo. It stores the
 * normal bitmap as the not-pressed state and shows it at once. It then downloads pressedUrl at the
 * binder's imageSize and hands the result to PressedBitmapCallback, which reads imageView and
 * stateDrawable through these package-private fields.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;

class PressedStateImageLoader implements ImageDownloadListener<Bitmap>  {

    final FunctionItemBinder binder;
    final ImageView imageView;
    final StateListDrawable stateDrawable;
    final String pressedUrl;


    PressedStateImageLoader(FunctionItemBinder binder, ImageView imageView, StateListDrawable stateDrawable, String pressedUrl) {
        this.binder = binder;
        this.imageView = imageView;
        this.stateDrawable = stateDrawable;
        this.pressedUrl = pressedUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull  Bitmap loadedImage, View view) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), loadedImage);
        stateDrawable.addState(new int[] { -android.R.attr.state_pressed }, drawable);
        // The plain bitmap is shown now, and the state drawable replaces it only if the pressed
        // download succeeds. If this first download fails, nothing is set and the pressed download
        // never starts.
        imageView.setImageBitmap(loadedImage);
        ImageLoadHelper.getInstance().downloadBitmapWithSize(pressedUrl, binder.imageSize, binder.imageSize, new PressedBitmapCallback(this));


    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }



}
