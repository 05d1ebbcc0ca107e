package com.obdario.common.util;

import java.io.IOException;

/**
 * FileDownloader 的回调。各页面按自己的命名实现其中几个方法，
 * FileDownloader 对每个事件调用同类的全部方法，未实现的为空操作。
 */
public class DownloadCallbacks {

    /**
     * 下载回调：完成(文件路径)、进度(0-100)、失败(错误码)
     */
    public interface DownloadListener {

        // 下载完成，参数为本地文件路径
        default void onComplete(String filePath) throws IOException {
        }

        default void onDownloadComplete(String filePath) throws IOException {
        }

        default void onDownloadSuccess(String filePath) throws IOException {
        }

        default void onDownloadFinished(String filePath) throws IOException {
        }

        default void onDownloaded(String filePath) throws IOException {
        }

        default void onFinished(String filePath) throws IOException {
        }

        default void onSuccess(String filePath) throws IOException {
        }

        // 下载进度，0-100
        default void onProgress(int progress) {
        }

        default void onDownloadProgress(int progress) {
        }

        default void onProgressChanged(int progress) {
        }

        default void onSuccess(int progress) {
        }

        // 下载失败：url 和错误码
        default void onError(String url, int errorCode) {
        }

        default void onDownloadError(String url, int errorCode) {
        }

        default void onDownloadFailed(String url, int errorCode) {
        }

        // 下载失败：错误码
        default void onError(int errorCode) {
        }

        default void onDownloadError(int errorCode) {
        }

        default void onDownloadFailed(int errorCode) {
        }

        default void onFailed(int errorCode) {
        }

        default void onFailure(int errorCode) {
        }

        // 下载失败：错误信息
        default void onError(String message) throws IOException {
        }

        // 状态变化：FileDownloader.STATE_*
        default void onStart(int state) {
        }

        default void onStateChanged(int state) {
        }

        // 结束：是否成功
        default void onResult(boolean success) {
        }
    }

    /**
     * 只关心四个回调的适配器：onError(path) 完成，onSelected(progress) 进度，
     * onProgress(errorCode) 失败，onResult(url, errorCode) 失败时的 url
     */
    public static class EventAdapter {

        public void onError(String filePath) throws IOException {
        }

        public void onSelected(int progress) {
        }

        public void onProgress(int errorCode) {
        }

        public void onResult(String url, int errorCode) {
        }

        DownloadListener toListener() {
            return new DownloadListener() {
                @Override
                public void onComplete(String filePath) throws IOException {
                    EventAdapter.this.onError(filePath);
                }

                @Override
                public void onProgress(int progress) {
                    EventAdapter.this.onSelected(progress);
                }

                @Override
                public void onError(String url, int errorCode) {
                    EventAdapter.this.onResult(url, errorCode);
                }

                @Override
                public void onFailed(int errorCode) {
                    EventAdapter.this.onProgress(errorCode);
                }
            };
        }
    }

    /**
     * 二维码图片，同 com.obdario.common.util.ImageKeyUtils
     */
    public static class ImageKeyUtils extends com.obdario.common.util.ImageKeyUtils {
    }
}
