/*
 * Handles the OSS upload result for an image sent to a specific user in a room. On success, it
 * registers the file through UploadOssFileAsynacTask, and OssUploadTaskCallback sends the message.
 * On failure, it reports a network error, marks the message state 4 and refreshes the list on the
 * UI thread.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssImageUploadListener implements AliOssHelper.OssCallback {

    final ChatMessage message;

    final ChatRoomChatActivity activity;

    final String userId;

    OssImageUploadListener(ChatRoomChatActivity activity, ChatMessage chatMessage, String userId) {
        this.activity = activity;
        this.message = chatMessage;
        this.userId = userId;
    }

    @Override
    public void onUploadSuccess(String url, String path, String fileName) {
        Logger2.debug("ChatRoomChatActivity", "URL===" + url + " path==" + path + " filename==" + fileName);
        String objectPath = "/" + fileName;
        int roomType = this.activity.roomType;
        // Same mapping as elsewhere: roomType 0 gives "family", 2 gives "myroom", and anything
        // else gives "roomchat".
        String scene = roomType == 0 ? "family" : roomType == 2 ? "myroom" : "roomchat";
        // The local path is handed on so the callback can restore it on the message after sending.
        new UploadOssFileAsynacTask("image", objectPath, scene, true, this.activity.roomId, new OssUploadTaskCallback(this, path)).execute(new String[0]);
    }

    @Override
    public void onUploadFailed(String filePath, String fileName) {
        Logger2.debug("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
        this.activity.handleErrorAction(new ApiError(404, "网络异常，请检查网络"));
        this.message.setState(4);
        // The list is refreshed through runOnUiThread so the redraw happens on the UI thread.
        this.activity.runOnUiThread(new OssFailedRunnable(this));
    }
}
