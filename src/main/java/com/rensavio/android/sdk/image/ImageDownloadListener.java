/*
 * Download callback whose completion defaults chain onLoadingComplete to onDownloadComplete to
 * onDownloaded, so implementing any one of the three receives the result; only onLoadingFailed
 * must be implemented.
 */
package com.rensavio.android.sdk.image;

import android.view.View;

/**
 * 图片 / 文件下载回调，T 为下载结果（Bitmap 或 File）。
 * 完成时调用 onLoadingComplete；只实现 onDownloadComplete 或 onDownloaded 的监听在那里收到结果。
 */
public interface ImageDownloadListener<T> {

    default void onLoadingComplete(String imageUri, T result, View view) {
        onDownloadComplete(imageUri, result, view);
    }

    default void onDownloadComplete(String imageUri, T result, View view) {
        onDownloaded(imageUri, result, view);
    }

    default void onDownloaded(String imageUri, T result, View view) {
    }

    void onLoadingFailed(String imageUri, View view);
}
