/*
 * Opens the PictureSelector gallery screen from an Activity so the user can pick images or videos.
 * Most methods are aliases that end in the three-argument single-image openPicker or the
 * six-argument multi-image overload. The video and mixed-type overloads build their own selector.
 * Each path returns quietly when the activity is null. The result arrives later in
 * onActivityResult under the request code given to forResult, forHalfResult or forMultiResult.
 */
package com.obdario.common.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 头像等单张图片选择：图库（可拍照）选一张，按需裁剪，结果以 PictureConfig.CHOOSE_REQUEST 回到页面的
 * onActivityResult，裁剪后的路径在 LocalMedia.getCutPath()。
 */
public class ImagePickerUtils {

    /** 拍照或选图，裁剪为正方形。 */
    public static void openCamera(Activity activity) {
        // Crop and square are both true, so the crop step after picking is fixed at 1:1.
        openPicker(activity, true, true);
    }

    public static void openGallery(Activity activity, boolean crop, boolean square) {
        openPicker(activity, crop, square);
    }

    /** 选一张图，不限裁剪比例 */
    public static void openPicker(Activity activity, boolean crop) {
        openPicker(activity, crop, false);
    }

    /**
     * @param crop   选图后是否裁剪
     * @param square 裁剪比例是否 1:1
     */
    public static void openPicker(Activity activity, boolean crop, boolean square) {
        // A null activity opens nothing, so the caller gets no result callback at all.
        if (activity == null) {
            return;
        }
        // Min and max of 1 with SINGLE mode force exactly one pick. Compression is off, and when
        // square is false the aspect ratio is passed as 0, 0.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .enableCrop(crop)
                .withAspectRatio(square ? 1 : 0, square ? 1 : 0)
                .compress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 限选一张的选图页（图库，可拍照），按需裁剪。 */
    public static void showPickerLimitDialog(Activity activity, boolean crop, boolean square) {
        openPicker(activity, crop, square);
    }

    public static void openPhotoPicker(Activity activity, boolean crop, boolean square) {
        openPicker(activity, crop, square);
    }

    /** 选一个视频，结果同样回到 PictureConfig.CHOOSE_REQUEST。 */
    public static void openVideoPicker(Activity activity) {
        if (activity == null) {
            return;
        }
        // Camera, crop and compression are not set here, so the selector's own defaults apply to
        // them.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 多选图片：最多 maxCount 张，isCamera 时第一格可拍照，每行 spanCount 张；crop、square 同上。
     */
    public static void openPicker(Activity activity, boolean crop, boolean square, int maxCount,
                                  boolean isCamera, int spanCount) {
        if (activity == null) {
            return;
        }
        // The selection mode follows maxCount: 9 gives MULTIPLE and 1 gives SINGLE. minSelectNum
        // stays 1, so the user must pick at least one item.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .minSelectNum(1)
                .imageSpanCount(spanCount)
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(isCamera)
                .enableCrop(crop)
                .withAspectRatio(square ? 1 : 0, square ? 1 : 0)
                .compress(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /** 发动态选图或视频：图片最多 9 张，可拍照，结果回到 PictureConfig.CHOOSE_REQUEST。 */
    public static void openPicker(Activity activity) {
        // Type "0" matches neither "1" nor "2", so images and videos are both offered. multiple
        // allows up to 9, there is no videoConfig, and half false routes the result to
        // forMultiResult.
        openPicker(activity, "0", true, null, true, PictureConfig.CHOOSE_REQUEST, false);
    }

    /** 聊天里发图：最多 maxCount 张，可拍照，不裁剪。 */
    public static void openPicker(Activity activity, int maxCount) {
        // A span count of 4 shows four thumbnails per row, and crop and square are off.
        openPicker(activity, false, false, maxCount, true, 4);
    }

    public static void openImagePicker(Activity activity, boolean crop, boolean square) {
        openPicker(activity, crop, square);
    }

    /**
     * 聊天里发图或视频：type "1" 图片、"2" 视频、其它为图片和视频；isCamera 时第一格可拍照，
     * multiple 时最多 9 张；videoConfig 带视频时长等限制；half 为半屏选择页。结果回到 requestCode。
     */
    public static void openPicker(Activity activity, String type, boolean isCamera,
                                  com.luck.picture.lib.config.VideoConfig videoConfig, boolean multiple,
                                  int requestCode, boolean half) {
        if (activity == null) {
            return;
        }
        // The literal's equals is called, so a null type does not throw and, like any other value,
        // falls through to ofAll.
        int mime = "1".equals(type) ? PictureMimeType.ofImage()
                : "2".equals(type) ? PictureMimeType.ofVideo() : PictureMimeType.ofAll();
        // The model is kept in a variable because the final launch call depends on half.
        com.luck.picture.lib.PictureSelectionModel model = PictureSelector.create(activity)
                .openGallery(mime)
                .maxSelectNum(multiple ? 9 : 1)
                .minSelectNum(1)
                .selectionMode(multiple ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(isCamera)
                .previewVideo(true)
                .compress(false);
        // Only the full-screen path receives videoConfig. forHalfResult takes just the request
        // code, so video limits do not reach the half-screen picker.
        if (half) {
            model.forHalfResult(requestCode);
        } else {
            model.forMultiResult(requestCode, videoConfig);
        }
    }

    /**
     * 选一张头像：可拍照、裁成正方形（maxWidth、maxHeight 不影响选择页）。
     */
    public static void pickImages(Activity activity, int maxWidth, int maxHeight) {
        // A maxCount of 1 makes the six-argument overload choose SINGLE mode. With camera on and a
        // square crop, this matches openCamera apart from the explicit four-column grid.
        openPicker(activity, true, true, 1, true, 4);
    }
}
