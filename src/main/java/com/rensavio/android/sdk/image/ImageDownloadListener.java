package com.rensavio.android.sdk.image;

import android.view.View;

/**
 * 图片 / 文件下载回调，T 为下载结果（Bitmap 或 File）。
 */
public interface ImageDownloadListener<T> {

    void onLoadingComplete(String imageUri, T result, View view);

    void onLoadingFailed(String imageUri, View view);
}
