/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the 2.x build with these names and
 * members is not on Maven Central (the served 2.7 changed them), and the project holds its own
 * activities of this library, which stay; this fills in around them: the options of the picker being
 * opened, shared with the picker activity.
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelectionConfig {

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public int mimeType;
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enablePreview;
    public boolean enPreviewVideo;
    public boolean isCamera = true;
    public boolean zoomAnim;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean isDynamic;
    public boolean synOrAsy;
    public int overrideWidth;
    public int overrideHeight;
    public int minimumCompressSize;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    public String fromActivity;
    /** The app's own picker options: chat/dynamic titles, camera-only entry, tab layout, video limits. */
    public boolean commTitle;
    public boolean camera;
    public boolean normalChoose;
    public boolean isUseAspect;
    public boolean multiOnlyPic;
    public boolean multiOnlyVideo;
    public boolean multiPicVideo;
    public boolean videoMulti;
    public int multiDefaultTab;
    public String suffixType = "";
    public int recordVideoSecond = 60;
    public int videoQuality = 1;
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** A fresh config, now the shared one. */
    public static PictureSelectionConfig getCleanInstance() {
        // This replaces the object, unlike the library, which resets its one instance. Objects
        // that took the config earlier keep the old options.
        instance = new PictureSelectionConfig();
        return instance;
    }
}
