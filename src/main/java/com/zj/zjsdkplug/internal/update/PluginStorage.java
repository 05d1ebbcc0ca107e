package com.zj.zjsdkplug.internal.update;

import android.content.Context;

import com.zj.zjsdkplug.internal.core.SdkCore;

import java.io.File;

/** where downloaded plug-in versions are kept: a private folder of the host app */
final class PluginStorage {

    private PluginStorage() {
    }

    static String getPluginDir() {
        Context context = SdkCore.getInstance().getContext();
        // getDir creates the folder when it is missing. A null core context throws here.
        File dir = context.getDir("zj_plugin", Context.MODE_PRIVATE);
        return dir.getAbsolutePath();
    }
}
