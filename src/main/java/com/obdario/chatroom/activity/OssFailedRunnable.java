/*
 * Runs on the UI thread after an OSS upload fails and redraws the activity's message list, so the
 * state 4 set just before it is shown.
 */
package com.obdario.chatroom.activity;

class OssFailedRunnable implements Runnable {
    final OssImageUploadListener uploadListener;

    OssFailedRunnable(OssImageUploadListener ossImageUploadListener) {
        this.uploadListener = ossImageUploadListener;
    }

    @Override
    public void run() {
        this.uploadListener.activity.refreshMessageList();
    }
}
