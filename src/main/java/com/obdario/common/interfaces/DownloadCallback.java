/*
 * Reports a download as integer progress, then either the saved file path on success or an error.
 */
package com.obdario.common.interfaces;

public interface DownloadCallback {
    void onProgress(int progress);
    void onSuccess(String path);
    void onError();
}
