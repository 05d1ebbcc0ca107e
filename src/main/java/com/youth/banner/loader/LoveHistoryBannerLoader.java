package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;

/**
 * 脱单故事详情头部轮播的图片加载：每页是故事的一张图片（PhotoBean），显示它的大图。
 */
public class LoveHistoryBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object url = path instanceof PhotoBean ? ((PhotoBean) path).getLarge() : path;
        ImageLoadHelper.getInstance().display(context, url, imageView);
    }
}
