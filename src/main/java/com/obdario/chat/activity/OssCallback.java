/*
 * Receives the result of one message's file upload, started by NewChatMessageHelper.uploadMessage.
 * On success it starts an UploadOssFileAsynacTask for the file, chained to an UploadTaskCallback
 * that finishes the message. On failure it marks the message failed itself and moves the queue on.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssCallback implements AliOssHelper.OssUploadListener {
    /**
     * Read directly by UploadTaskCallback, which reaches both the helper and the message through
     * this object.
     */
    final   NewChatMessageHelper helper;
    final   ChatMessage          message;

    OssCallback(NewChatMessageHelper helper, ChatMessage message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void onUploadSuccess(String result, String filePath, String fileName) {
        // When clearQueues has emptied both queues since the upload began, the result is dropped
        // and nothing moves on.
        if (EmptyUtils.isEmpty(helper.getVideoQueue()) && EmptyUtils.isEmpty(helper.getImageQueue())){
            return;
        }
        Logger2.debug("NewChatMessageHelper", "URL===" + result + " path==" + filePath + " filename==" + fileName);
        String bucketName = "";
        String type = "";
        // Types 1 and 9 map to image and 10 to video. Any other type leaves type and bucketName as
        // empty strings.
        switch (message.getCommType()) {
            case 1:
            case 9:{
                type = "image";
                bucketName = "chat_image";
                break;
            }
            case 10: {
                type = "video";
                bucketName = "chat_video";
                break;
            }
        }
        String dirPath = "";
        if ("image".equals(type)) {
            dirPath = "chat";
        }
        // Only the file name is passed on, with a leading "/". The dirPath is "chat" for images
        // and empty otherwise.
        String key = "/" + fileName;
        UploadOssFileAsynacTask task = new UploadOssFileAsynacTask(type, key, dirPath, false, message.getToUserid(), bucketName, new UploadTaskCallback(this));
        task.executeTask();
    }

    @Override
    public void onUploadFailure(String result, String filePath) {
        // The failure is stored as pace "0" and state 4, both in memory and in the database,
        // before the next item starts.
        message.setPace("0");
        message.setState(4);
        if (helper.getChatDb() != null) {
            helper.getChatDb().updateState(message.getMsgID(), 4);
        }
        helper.finishMessage(message);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_042", message));
    }
}
