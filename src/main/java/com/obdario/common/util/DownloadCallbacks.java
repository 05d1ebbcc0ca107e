/*
 * Defines the listener FileDownloader calls, with several method names per event: the complete,
 * progress and error families are each called in a fixed order, followed by onStateChanged and
 * onResult for the final outcome. Every method is an empty default, so a subclass overrides only
 * the names it uses. EventAdapter offers four differently named hooks and wraps them in a
 * DownloadListener through toListener.
 */
package com.obdario.common.util;

import java.io.IOException;

/**
 * FileDownloader 的回调。各页面按自己的命名实现其中几个方法，
 * FileDownloader 对每个事件调用同类的全部方法，未重写的为空操作。
 */
public class DownloadCallbacks {

    /**
     * 下载回调：完成(文件路径)、进度(0-100)、失败(错误码)
     */
    public abstract static class DownloadListener {

        // 下载完成，参数为本地文件路径
        public void onComplete(String filePath) throws IOException {
        }

        /**
         * Called after onComplete with the same path, then onDownloadSuccess, onDownloadFinished,
         * onDownloaded, onFinished and onSuccess.
         */
        public void onDownloadComplete(String filePath) throws IOException {
        }

        public void onDownloadSuccess(String filePath) throws IOException {
        }

        public void onDownloadFinished(String filePath) throws IOException {
        }

        public void onDownloaded(String filePath) throws IOException {
        }

        public void onFinished(String filePath) throws IOException {
        }

        public void onSuccess(String filePath) throws IOException {
        }

        // 下载进度，0-100
        public void onProgress(int progress) {
        }

        public void onDownloadProgress(int progress) {
        }

        public void onProgressChanged(int progress) {
        }

        /**
         * This overload receives the progress percentage and is called last in each progress step.
         */
        public void onSuccess(int progress) {
        }

        // 下载失败：url 和错误码
        public void onError(String url, int errorCode) {
        }

        /**
         * The url variants come first, then the code-only ones, then onError(String) with a
         * message built from the code.
         */
        public void onDownloadError(String url, int errorCode) {
        }

        public void onDownloadFailed(String url, int errorCode) {
        }

        // 下载失败：错误码
        public void onError(int errorCode) {
        }

        public void onDownloadError(int errorCode) {
        }

        public void onDownloadFailed(int errorCode) {
        }

        public void onFailed(int errorCode) {
        }

        public void onFailure(int errorCode) {
        }

        // 下载失败：错误信息
        public void onError(String message) throws IOException {
        }

        // 状态变化：FileDownloader.STATE_*
        public void onStart(int state) {
        }

        /**
         * Receives STATE_DOWNLOADING at start and STATE_DONE or STATE_FAILED at the end, while
         * onStart only ever gets STATE_DOWNLOADING.
         */
        public void onStateChanged(int state) {
        }

        // 结束：是否成功
        public void onResult(boolean success) {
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

        /**
         * Used by the FileDownloader constructors taking an EventAdapter; only four listener
         * methods are overridden, so every other event is dropped.
         */
        DownloadListener toListener() {
            return new DownloadListener() {
                @Override
                public void onComplete(String filePath) throws IOException {
                    // Completion is routed to the adapter's onError with the file path.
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
                    // The code-only failure reaches the adapter's onProgress; onResult gets the
                    // url and code.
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
