/*
 * Initializes the reading SDK with the given id, choosing between two YmConfig classes by the flag
 * SdkVersionChecker reports. Each path logs and swallows its own errors.
 */
package com.zj.zjsdkplug.internal.init;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 阅读 SDK 初始化
 */
public class YmNovelInitializer {
    public static final String TAG = "init";

    public static void initYmNovel(String ym) {
        // When getIBookStar returns true the com.iBookStar implementation is used, otherwise the
        // com.hzcj one, and the id is passed unchanged.
        if (SdkVersionChecker.getInstance().getIBookStar()) {
            initIBookStarNovel(ym);
        } else {
            initHzcjNovel(ym);
        }
    }

    public static void initIBookStarNovel(String ym) {
        try {
            com.iBookStar.views.YmConfig.initNovel(SdkCore.getInstance().getContext(), ym);
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "init Ym error", throwable);
        }
    }

    public static void initHzcjNovel(String ym) {
        try {
            com.hzcj.views.YmConfig.initNovel(SdkCore.getInstance().getContext(), ym);
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "init Ym error", throwable);
        }
    }
}
