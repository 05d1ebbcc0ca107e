/*
 * Finishes a user-targeted image message once UploadOssFileAsynacTask returns. On errno 0, it
 * stores the returned mid as the map URL, sends the message as "LongText" for the captured user
 * id, and then restores the local file path. A non-zero errno or a task error marks the message
 * state 4 and refreshes the list on the UI thread. Only the task-error path also reports the error
 * through handleErrorAction.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.StringUtils2;

class OssUploadTaskCallback implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final OssImageUploadListener uploadListener;

    final String filePath;

    OssUploadTaskCallback(OssImageUploadListener ossImageUploadListener, String filePath) {
        this.uploadListener = ossImageUploadListener;
        this.filePath = filePath;
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {
        if (uploadFileBean.getErrno() == 0) {
            String nullToEmpty = StringUtils2.nullToEmpty(uploadFileBean.getMid());
            // The map URL is stored only when both userExt and its positionInfo exist; otherwise
            // only the send happens.
            if (!(this.uploadListener.message.getUserExt() == null || this.uploadListener.message.getUserExt().getPositionInfo() == null)) {
                this.uploadListener.message.getUserExt().getPositionInfo().setMapUrl(nullToEmpty);
            }
            // The local file name is empty while the message is built and sent. It is set back to
            // the local path immediately afterwards.
            this.uploadListener.message.setLocalFileName("");
            OssImageUploadListener ossImageUploadListener = this.uploadListener;
            ChatMessageManager.sendMessageByType("LongText", ChatMessageManager.buildMessageForUser(ossImageUploadListener.message, "LongText", ossImageUploadListener.activity.sendBean.init.role, this.uploadListener.userId, null, false), this.uploadListener.activity.reportKey);
            this.uploadListener.message.setLocalFileName(this.filePath);
            return;
        }
        // A non-zero errno shows no error message, only the failed state.
        this.uploadListener.message.setState(4);
        this.uploadListener.activity.runOnUiThread(new UploadFailedRunnable(this));
    }

    @Override
    public void doAfterAscTaskError(ApiError apiError) {
        this.uploadListener.activity.handleErrorAction(apiError);
        this.uploadListener.message.setState(4);
        this.uploadListener.activity.runOnUiThread(new UploadErrorRunnable(this));
    }
}
