package com.obdario.common.util;

/**
 * FileDownloader 的下载回调，方法见 DownloadCallbacks.DownloadListener
 */
public interface DownloadListener extends DownloadCallbacks.DownloadListener {
}
