/*
 * Adds nothing to FileDownloader; the constructor passes the url, listener and main-thread flag
 * straight to it.
 */
package com.obdario.common.util;

/**
 * 美颜模型等资源文件的下载（同 FileDownloader：setSavePath 后 start，结果交给监听）
 */
public class ModelFileDownloader extends FileDownloader {

    public ModelFileDownloader(String url, DownloadCallbacks.DownloadListener listener, boolean callbackOnMainThread) {
        super(url, listener, callbackOnMainThread);
    }
}
