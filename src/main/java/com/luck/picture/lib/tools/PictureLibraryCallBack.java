/*
 * Callback for showing a dialog over the video play activity; the list field is implicitly public,
 * static and final, so one list is shared by every implementer.
 */
package com.luck.picture.lib.tools;

import com.luck.picture.lib.PictureVideoPlayActivity;

import java.util.ArrayList;

public interface PictureLibraryCallBack {
    ArrayList<PictureLibraryCallBack> PictureLibraryCallBacks = new ArrayList<>();

    /**
     * 视频成功后回调弹框
     *
     * @param mActivity
     */
    void showDialog(PictureVideoPlayActivity mActivity);
}
