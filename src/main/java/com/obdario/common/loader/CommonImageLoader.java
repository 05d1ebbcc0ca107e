/*
 * Fills banner image views from two kinds of items that arrive as Object. Blog top entries get 4dp
 * of side padding and go to ImageLoadHelper with their ad picture URL and a 5dp value. Album
 * entries load one of two ways, depending on their recorded width and height. Any other object
 * type leaves the view untouched. The optional ImageLoadListener from the constructor gets the
 * album image URL once its bitmap arrives; blog entries never notify it.
 */
package com.obdario.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.model.entity.UserAlbumInfo;
import com.youth.banner.loader.ImageLoader;

public class CommonImageLoader extends ImageLoader {

    private static String TAG = "CommonImageLoader";

    public interface ImageLoadListener {
        void onImageLoaded(String url);
    }

    private ImageLoadListener commonImageLoaderListener;

    public CommonImageLoader() {
    }

    public CommonImageLoader(ImageLoadListener commonImageLoaderListener) {
        this.commonImageLoaderListener = commonImageLoaderListener;
    }

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {


        // Null picture URLs become empty strings through nullToEmpty before they reach the helper,
        // for both item types.
        if (o instanceof BlogTopEntity) {
            imageView.setPadding(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F), 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F), 0);
            BlogTopEntity blogTopEntity = (BlogTopEntity) o;
            ImageLoadHelper.getInstance().display(ApplicationBase.instance, StringUtils2.nullToEmpty(blogTopEntity.getAdpic()), imageView, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5.0F));
        } else if (o instanceof UserAlbumInfo) {
            final UserAlbumInfo userAlbumInfo = (UserAlbumInfo) o;
            imageView.setBackgroundResource(R.color.white);
            Logger2.log(TAG, "WIDTH==" + userAlbumInfo.width + " HEIGHT==" + userAlbumInfo.height);
            final String imageUrl = userAlbumInfo.m_imageNetWorkUrl;
            // Wide or square photos, such as 800x600 or 500x500, take this branch: they are
            // center-cropped and loaded through the helper with the grey placeholder. A 600x800
            // portrait photo goes to the else branch instead.
            if (userAlbumInfo.width >= userAlbumInfo.height) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoadHelper.getInstance().loadUrlWithPlayAndListener(context, StringUtils2.nullToEmpty(imageUrl), imageView, R.drawable.bg_grey, true, new DisplayListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a completed load notifies the listener; the start, failure and
                        // cancellation callbacks do nothing.
                        if (commonImageLoaderListener != null) {
                            commonImageLoaderListener.onImageLoaded(imageUrl);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Portrait photos are downloaded as a raw bitmap and set by hand, so the bitmap
                // can be resized to the view's measured size while FIT_XY stretches it to fill.
                ImageLoadHelper.getInstance().downloadBitmap(StringUtils2.nullToEmpty(imageUrl), new ImageDownloadListener<Bitmap>() {
                    @Override
                    public void onDownloadComplete(String imageUri, @org.jetbrains.annotations.NotNull Bitmap bitmap, View view) {
                        // If either scaling step or setImageBitmap throws, the exception is
                        // swallowed and the view keeps its earlier content.
                        try {
                            bitmap = CommonUtils.scaleBitmap(bitmap, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                            bitmap = CommonUtils.scaleBitmapDown(bitmap);
                            imageView.setImageBitmap(bitmap);
                        } catch (Exception e) {

                        }
                        // This sits outside the try, so the listener gets the URL even when
                        // scaling or setting the bitmap failed; a failed download never reaches
                        // here.
                        if (commonImageLoaderListener != null) {
                            commonImageLoaderListener.onImageLoaded(imageUrl);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }
                });
            }
        }
    }
}
