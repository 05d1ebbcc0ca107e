/*
 * Runs on the main thread after an avatar upload succeeds, passing the returned hash id and local
 * path to MeActivity.updateAvatar.
 */
package com.obdario.me.view.activity;

class AvatarRefreshTask implements Runnable {
    final String url;
    final AvatarUploadCallback callback;

    AvatarRefreshTask(AvatarUploadCallback avatarCallback, String url) {
        this.callback = avatarCallback;
        this.url = url;
    }

    @Override
    public void run() {
        this.callback.activity.updateAvatar(this.url, this.callback.avatarPath);
    }
}
