/*
 * Runs on the UI thread after a non-zero upload errno and redraws the activity's message list to
 * show the failed state.
 */
package com.obdario.chatroom.activity;

class UploadFailedRunnable implements Runnable {
    final OssUploadTaskCallback callback;

    UploadFailedRunnable(OssUploadTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadListener.activity.refreshMessageList();
    }
}
