/*
 * Static helpers for the media picker: a lazily looked-up module service, loaders that put a
 * video's first frame into an ImageView through Glide, and a check that shows a toast and returns
 * true when the selection matches one of its message rules. The image loaders catch and print any
 * exception, so a failed load never reaches the caller.
 */
package com.luck.picture.lib.tools;

import android.widget.ImageView;

import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureUtils {

    private static IObdarioModuleSeivice iObdarioModuleSeivice;

    /**
     * Resolves the service through ARouter by path on first use and caches it; a null result is
     * not cached, so the lookup repeats on the next call.
     */
    public static IObdarioModuleSeivice getiObdarioModuleSeivice(){
        if(iObdarioModuleSeivice == null){
            iObdarioModuleSeivice = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        }
        return iObdarioModuleSeivice;
    }

    public static void setVideoFirstFix(ImageView videoView, String videoPath, int placeHolder) {
        try {
            // frame(0l) asks Glide for the frame at time 0, the first one; fitCenter scales it to
            // fit inside the view, unlike the centerCrop in setVideoFirstImage.
            Glide.with(videoView.getContext())
                    .applyDefaultRequestOptions(new RequestOptions().frame(0l).fitCenter())
                    .load(videoPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeHolder)
                    .into(videoView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setVideoFirstImage(ImageView videoView, String videoPath) {
        setVideoFirstImage(videoView, videoPath, com.luck.picture.lib.R.drawable.image_placeholder);
    }

    /**
     * Returns false unless the config has both messages non-empty and the list is non-empty. With
     * isCamera false, support_video is shown on the first item and true is returned at once. With
     * isCamera true, items are checked in order until one has a duration above 10 * 1000; for
     * example, durations 5000 then 12000 show time_video on the second item.
     */
    public static boolean showToast(List<LocalMedia> selectedImages, VideoConfig videoConfig, boolean isCamera) {
        if (videoConfig != null
                && !StringUtils2.isEmpty(videoConfig.getSupport_video())
                && !StringUtils2.isEmpty(videoConfig.getTime_video())
                && ObjectChecks.isNotEmpty(selectedImages)) {
            for (LocalMedia localMedia : selectedImages) {
                if (StringUtils2.isNotEmpty(videoConfig.getSupport_video()) && !isCamera) {
                    ToastUtil.show(videoConfig.getSupport_video());
                    return true;
                }

                if (StringUtils2.isNotEmpty(videoConfig.getTime_video())
                        && 10 * 1000 < localMedia.getDuration()) {
                    ToastUtil.show(videoConfig.getTime_video());
                    return true;
                }
            }
        }
        return false;
    }

    public static void setVideoFirstImage(ImageView videoView, String videoPath, int placeHolder) {
        try {
            GlideRequestHelper.with(videoView.getContext())
                    .applyDefaultRequestOptions(new RequestOptions().frame(0l).centerCrop())
                    .load(videoPath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeHolder)
                    .into(videoView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
