package com.obdario.common.util;

/**
 * FileDownloader 的下载回调，方法见 DownloadCallbacks.DownloadListener
 */
public abstract class DownloadListener extends DownloadCallbacks.DownloadListener {
}
