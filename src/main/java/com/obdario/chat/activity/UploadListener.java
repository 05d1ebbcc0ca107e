/*
 * Listens for the OSS upload of a chat message's file. On success it starts
 * UploadOssFileAsynacTask for that file, passing an UploadCallback that keeps the local path. On
 * failure it reports a network error, marks the message and its DAO row with state 4, and redraws
 * the chat list on the UI thread.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class UploadListener implements AliOssHelper.OssUploadListener {
    @Override
    public void onUploadSuccess(String url, String filePath, String fileName) {
        Logger2.debug("NewChatActivity", "URL===" + url + " path==" + filePath + " filename==" + fileName);
        // The task is given the file name with a leading slash, for example "a.jpg" becomes
        // "/a.jpg".
        String fileDir = "/" + fileName;
        UploadOssFileAsynacTask uploadOssFileAsynacTask = new UploadOssFileAsynacTask("image", fileDir, "chat", false, message.getToUserid(), new UploadCallback(this, filePath));
        // All inputs go through the constructor, so execute gets an empty argument array.
        uploadOssFileAsynacTask.execute(new String[0]);
    }

    @Override
    public void onUploadFailed(String filePath, String fileName) {
        Logger2.debug("NewChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        // The same fixed code 404 and message are reported whatever caused the failure.
        ApiError error = new ApiError(404, "网络异常，请检查网络");
        activity.handleErrorAction(error);
        message.setState(4);
        if (activity.messageDao != null) {
            activity.messageDao.updateState(message.getMsgID(), 4);
        }
        activity.runOnUiThread(new RefreshAfterFailureRunnable(this));
    }

    final NewChatActivity activity;
    final ChatMessage message;

    public UploadListener(NewChatActivity newchatactivity, ChatMessage chatmessage) {
        activity = newchatactivity;
        message = chatmessage;
    }
}
