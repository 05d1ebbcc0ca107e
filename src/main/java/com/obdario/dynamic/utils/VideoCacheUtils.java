/*
 * Deletes the cached .mp4 and .pdl files that belong to a video url from the dated cache
 * directory.
 */
package com.obdario.dynamic.utils;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.common.util.FileManager;

public class VideoCacheUtils {
    private static final String TAG = "VideoCacheUtils";

    public static void deleteVideoCache(String url) {
        Logger2.info(TAG, "动态缓存", "删除url:" + url);
        final String loc = FileManager.getInstance().getDatedDirPath()
                + "/" + url.replace("http://", "").replace("/", "-");
        FileManager.getInstance().deleteFile(loc + ".mp4");
        FileManager.getInstance().deleteFile(loc + ".pdl");
    }

}
