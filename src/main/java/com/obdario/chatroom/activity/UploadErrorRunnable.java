/*
 * Runs on the UI thread after an upload task error and redraws the activity's message list to show
 * the failed state.
 */
package com.obdario.chatroom.activity;

class UploadErrorRunnable implements Runnable {
    final OssUploadTaskCallback callback;

    UploadErrorRunnable(OssUploadTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.uploadListener.activity.refreshMessageList();
    }
}
