package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/**
 * The asset reading under the name AssetUtils; it comes from {@link CommonUtils#readAssetFile(String)}.
 */
public class AssetUtils {

    /**
     * The text of the asset file; the context is unused because the assets are the app's own.
     */
    public static String readAssetFile(Context context, String fileName) {
        // context is never used, so passing null gives the same result.
        return CommonUtils.readAssetFile(fileName);
    }
}
