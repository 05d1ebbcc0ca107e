/*
 * Shows banner pictures for AdInfo items only: for each page the banner hands over its data object
 * and image view, and the ad's picture is loaded into that view through the shared ImageLoadHelper
 * instance.
 */
package com.obdario.family.common;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.loader.ImageLoader;

/**
 * Title: AdInfoImageLoader
 * Description: 轮播图Loader
 *
 */
public class AdInfoImageLoader extends ImageLoader {



    /**
     * Banner中,需要重写ImageLoader,并重写displayImage()
     * @param context  上下文
     * @param obj  轮播数据,只处理AdInfo类型
     * @param imageView 当前bannner中的imageview
     */
    @Override
    public void displayImage(Context context, Object obj, ImageView imageView) {
        // An item of any other type is skipped, so the view keeps whatever it already showed.
        if (obj instanceof AdInfo) {
            AdInfo imgPath = (AdInfo) obj;
            // FIT_XY stretches the picture to fill the whole page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoadHelper.getInstance().display(imageView.getContext(), (Object) imgPath.getAdpic(), imageView);
        }
    }
}
