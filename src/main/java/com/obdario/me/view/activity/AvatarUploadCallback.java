/*
 * Receives the result of an avatar upload; on success it posts an AvatarRefreshTask to
 * MeActivity's UI thread with the returned hash id, and a failure does nothing.
 */
package com.obdario.me.view.activity;

import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

class  AvatarUploadCallback implements AliOssHelper.UploadCallback {
    final String avatarPath;
    final MeActivity activity;

    AvatarUploadCallback(MeActivity activity, String avatarPath) {
        this.activity = activity;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onUploadSuccess(String fileKey, String localFilePath, String base64HashId) {
        activity.runOnUiThread(new AvatarRefreshTask(this, base64HashId));
    }

    @Override
    public void onUploadFailure(String fileKey, String localFilePath) {
    }
}
