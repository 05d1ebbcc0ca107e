/*
 * Loads images into views through one of two image libraries, chosen on each call by
 * SdkVersionChecker's IPD flag: IPDGlideHelper when set, the bundled Glide otherwise.
 * loadImageWithListener adapts both libraries' callbacks to ImageLoadListener, so callers get one
 * success and one failure callback either way.
 */
package com.zj.zjsdkplug.internal.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garlaren.dsp.open.IPDGlideHelper;
import com.zj.bumptech.glide.Glide;
import com.zj.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.zj.bumptech.glide.request.RequestListener;
import com.zj.bumptech.glide.request.target.Target;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;

public class ImageLoader2 {

    /**
     * onException2's second argument is the requested URL on the Glide path but an error message
     * on the IPD path; the boolean results matter only on the Glide path.
     */
    public interface ImageLoadListener {
        boolean onResourceReady();
        boolean onException2(Exception e, String model);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (SdkVersionChecker.InstanceHolder.getInstance().getIpdDsp()) {
            IPDGlideHelper.loadImage(context, imageView, url);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }
    /**
     * Same routing as loadImage, with the image cropped to fill the view.
     */
    public static void loadImageCenterCrop(Context context, String url, ImageView imageView) {
        if (SdkVersionChecker.InstanceHolder.getInstance().getIpdDsp()) {
            IPDGlideHelper.loadImageCenterCrop(context, imageView, url);
        } else {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
    public static void loadImageWithListener(Context context, String url, ImageView imageView,ImageLoadListener iamgeListener) {
        if (SdkVersionChecker.InstanceHolder.getInstance().getIpdDsp()) {
            IPDGlideHelper.loadImage(context, imageView, url,new IPDGlideHelper.RequestListener(){

                @Override
                public void onResourceReady() {
                    iamgeListener.onResourceReady();
                }

                @Override
                public void onLoadFailed(Exception exception) {
                    // getMessage on a null exception throws, which the catch swallows, so a null
                    // exception reaches the "unknown error" fallback; a non-null one with no
                    // message falls back to its simple class name.
                    String eMsg = null;
                    try {
                        eMsg = exception.getMessage();
                    } catch (Throwable ignore){}
                    if (TextUtils.isEmpty(eMsg)) {
                        if (exception != null) {
                            eMsg = exception.getClass().getSimpleName();
                        } else {
                            eMsg = "unknown error";
                        }
                    }
                    iamgeListener.onException2(exception,eMsg);
                }
            });
        } else {
            // dontTransform leaves the image without a Glide transformation, unlike the centerCrop
            // in loadImageCenterCrop.
            Glide.with(context)
                    .load(url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Glide treats true as the listener having handled the result and then
                            // leaves the target unset; false lets Glide show the image.
                            return iamgeListener.onResourceReady();
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return iamgeListener.onException2(e,model);
                        }
                    })
                    .dontTransform()
                    .into(imageView);
        }
    }

}
