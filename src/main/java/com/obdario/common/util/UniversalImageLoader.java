/*
 * Banner image loader that stretches each image to fill its view and loads the path, which must be
 * a String, through ImageLoadHelper without a placeholder.
 */
package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.youth.banner.loader.ImageLoader;

public class UniversalImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoadHelper.getInstance().display(context, (Object) (String) path, imageView);
    }
}
