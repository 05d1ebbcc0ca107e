/*
 * Locates a file under the cache directory of the SDK context and copies it from the app assets
 * the first time it is missing. The result pairs whether the file exists after that attempt with
 * its path.
 */
package com.zj.zjsdkplug.internal.reward2;

import android.content.Context;
import android.util.Pair;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.AssetCopier;

import java.io.File;

public class CacheDirHelper {
    /**
     * 获取缓存路径，如果缓存路径的文件不存在，则从 asset 拷贝一份到缓存路径
     *
     */
    public static Pair<Boolean, String> getCacheDirInfo(int type) {
        SdkCore sdkCore = SdkCore.getInstance();
        Context context = sdkCore.getContext();
        // Without a context from SdkCore there is no cache directory, so the result is false with
        // a null path.
        if (context != null) {
            String cachePath = context.getCacheDir() + File.separator + "";
            File file = new File(cachePath);
            // The copy runs only when the file is absent. If copying fails, the pair reports false
            // together with the path, so callers must check the first value before using the path.
            if (!file.exists()) {
                AssetCopier.copyAsset(
                        context,
                        "",
                        file);
            }
            return new Pair<>(file.exists(), cachePath);
        } else {
            //no context
            return new Pair<>(false, null);
        }
    }
}
