/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the 2.x build with these names and
 * members is not on Maven Central (the served 2.7 changed them), and the project holds its own
 * activities of this library, which stay; this fills in around them: collects the options of the picker
 * and opens it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        config.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enPreviewVideo) {
        config.enPreviewVideo = enPreviewVideo;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        config.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        config.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel isDynamic(boolean isDynamic) {
        config.isDynamic = isDynamic;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        config.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        config.selectionMedias = selectionMedia == null ? new ArrayList<LocalMedia>() : selectionMedia;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        config.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspect_ratio_x = x;
        config.aspect_ratio_y = y;
        return this;
    }

    /** Name of the activity that opens the picker. */
    public PictureSelectionModel fromActivity(String fromActivity) {
        config.fromActivity = fromActivity;
        return this;
    }

    /** Opens the picker; the result comes back to onActivityResult. */
    public void forResult(int requestCode) {
        start(PictureSelectorActivity.class.getName(), requestCode, null);
    }

    /** Opens the project's tabbed picker. */
    public void forMultiResult(int requestCode) {
        start("com.luck.picture.lib.MultiPictureSelectorActivity", requestCode, null);
    }

    /** Opens the project's tabbed picker with its video limits. */
    public void forMultiResult(int requestCode, Serializable videoConfig) {
        start("com.luck.picture.lib.MultiPictureSelectorActivity", requestCode, videoConfig);
    }

    /** Opens the project's half-screen picker. */
    public void forHalfResult(int requestCode) {
        start("com.luck.picture.lib.MultiPictureHalfSelectorActivity", requestCode, null);
    }

    /**
     * This has no null check on the activity, no guard against a quick second call and no opening
     * transition, unlike the library's forResult, which returns when the activity is null, ignores
     * a fast repeat tap and plays its slide-in animation.
     */
    private void start(String activityClass, int requestCode, Serializable videoConfig) {
        Activity activity = selector.activity;
        Intent intent = new Intent().setClassName(activity, activityClass);
        if (videoConfig != null) {
            intent.putExtra("common_key_video_config", videoConfig);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
