/*
 * Banner image loader that stretches each image to fill its view and loads the path, which must be
 * a String, through ImageLoadHelper with a placeholder argument.
 */
package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.youth.banner.loader.ImageLoader;

public class UniversalImageDefaultLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoadHelper.getInstance().displayWithPlaceholder(context, (Object) (String) path, imageView, -1);
    }
}
