/*
 * Banner image loader that shows each item in a circular CircleImageView and hands loading to the
 * shared ImageLoadHelper.
 */
package com.obdario.chat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.view.CircleImageView;
import com.youth.banner.loader.ImageLoader;

public class VideoTalkImageLoader extends ImageLoader {
    @Override
    public ImageView createImageView(Context context) {
        return new CircleImageView(context);
    }

    @Override
    public void displayImage(Context context, Object url, ImageView imageView) {
        // Uses the image view's own context rather than the context argument, and passes the url
        // through untyped, so the helper decides what kinds of source it accepts.
        ImageLoadHelper.getInstance().display(imageView.getContext(), url, imageView);
    }
}
