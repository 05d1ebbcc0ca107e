/*
 * Starts the photo-viewing screens, passing their arguments as Intent extras. Three methods launch
 * from ApplicationBase.appContext, while openBigImagesForResult launches from a caller-supplied
 * Activity so the result returns to it. startPhotoViewer only forwards to openPhotosWithInfo. The
 * extra keys, including the spellings "curretPage" and "formIndex", are the names the target
 * screens receive.
 */
package com.obdario.broadcast;

import android.app.Activity;
import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;

/**
 * 跳转到照片页面的帮助类
 */
public class PhotoLauncher {

    /**
     * A request code a caller can pass to a for-result launch. Android hands it back unchanged in
     * that caller's onActivityResult.
     */
    public static final int REQUEST_CODE_PHOTOS     = 1000;

    public static final int REQUEST_CODE_BIG_IMAGE  = 2000;

    public static void openPhotos(UserPhotos userPhotos, int curretPage, String userNickname, int fromIndex) {
        Intent noticeIntent = new Intent(ApplicationBase.appContext, PhotosActivity.class);
        // Needed because the launch uses the application context, not an Activity; Android
        // requires FLAG_ACTIVITY_NEW_TASK for startActivity from a non-Activity context.
        noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        noticeIntent.putExtra("userPhotos", userPhotos);
        noticeIntent.putExtra("userNickname", userNickname);
        noticeIntent.putExtra("curretPage", curretPage);
        noticeIntent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        ApplicationBase.appContext.startActivity(noticeIntent);
    }
    /** 同 openPhotosWithInfo */
    public static void startPhotoViewer(UserPhotos userPhotos, int curretPage, String userNickname, int fromIndex, UserInfo userInfo, String showAccost) {
        openPhotosWithInfo(userPhotos, curretPage, userNickname, fromIndex, userInfo, showAccost);
    }

    public static void openPhotosWithInfo(UserPhotos userPhotos, int curretPage, String userNickname, int fromIndex, UserInfo userInfo, String showAccost) {
        Intent noticeIntent = new Intent(ApplicationBase.appContext, PhotosActivity.class);
        noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        noticeIntent.putExtra("userPhotos", userPhotos);
        noticeIntent.putExtra("userNickname", userNickname);
        noticeIntent.putExtra("curretPage", curretPage);
        noticeIntent.putExtra("userInfo", userInfo);
        noticeIntent.putExtra("showAccost", showAccost);
        noticeIntent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        ApplicationBase.appContext.startActivity(noticeIntent);
    }

    /**
     * Same extras as openBigImagesForResult, but launched from the application context, so no
     * result comes back.
     */
    public static void openBigImages(UserPhotos userPhotos, int curretPage, int formIndex, int chooseSize,BlogEntity blogEntity) {
        Intent noticeIntent = new Intent(ApplicationBase.appContext, Multipic_LookBigImage.class);
        noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        noticeIntent.putExtra("userPhotos", userPhotos);
        noticeIntent.putExtra("curretPage", curretPage);
        noticeIntent.putExtra("formIndex", formIndex);
        noticeIntent.putExtra("chooseSize", chooseSize);
        noticeIntent.putExtra("blogEntity", blogEntity);
        ApplicationBase.appContext.startActivity(noticeIntent);
    }

    /**
     * No NEW_TASK flag here: the launch goes through the given Activity, and
     * startActivityForResult delivers the outcome to it under requestCode.
     */
    public static void openBigImagesForResult(Activity activity, int requestCode, UserPhotos userPhotos, int curretPage, int formIndex, int chooseSize,BlogEntity blogEntity) {
        Intent noticeIntent = new Intent(activity, Multipic_LookBigImage.class);
        noticeIntent.putExtra("userPhotos", userPhotos);
        noticeIntent.putExtra("curretPage", curretPage);
        noticeIntent.putExtra("formIndex", formIndex);
        noticeIntent.putExtra("chooseSize", chooseSize);
        noticeIntent.putExtra("blogEntity", blogEntity);
        activity.startActivityForResult(noticeIntent,requestCode);
    }


}
