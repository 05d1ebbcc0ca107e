/*
 * Handles the OSS upload result for a chat-room message and, on success, starts
 * UploadOssFileAsynacTask with an ImageSendTaskCallback. That callback finishes sending the
 * message.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssImageSendListener implements AliOssHelper.OssCallback {
    final ChatRoomChatActivity activity;
    final ChatMessage message;

    OssImageSendListener(ChatRoomChatActivity activity, ChatMessage chatMessage) {
        this.activity = activity;
        this.message = chatMessage;
    }

    @Override
    public void onUploadFailed(String filePath, String fileName) {
        // A failure is only logged; the message state is left unchanged here.
        Logger2.debug("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
    }

    @Override
    public void onUploadSuccess(String url, String path, String fileName) {
        Logger2.debug("ChatRoomChatActivity", "URL===" + url + " path==" + path + " filename==" + fileName);
        // The object path is the uploaded file name with a leading slash.
        String objectPath = "/" + fileName;
        String scene = "";
        // Only commType 1 gets type "image" and a scene. Other types pass an empty type and an
        // empty scene.
        String fileType = this.message.getCommType() != 1 ? scene : "image";
        if ("image".equals(fileType)) {
            int roomType = this.activity.roomType;
            // roomType 0 maps to "family" and 2 to "myroom"; any other value, such as 1, maps to
            // "roomchat".
            scene = roomType == 0 ? "family" : roomType == 2 ? "myroom" : "roomchat";
        }
        new UploadOssFileAsynacTask(fileType, objectPath, scene, true, this.activity.roomId, new ImageSendTaskCallback(this)).execute(new String[0]);
    }
}
