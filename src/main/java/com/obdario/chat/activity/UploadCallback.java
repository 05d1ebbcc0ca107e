/*
 * Receives the result of the second upload step that UploadListener starts after the file reaches
 * OSS. When errno is 0, the returned mid becomes the message's map URL, and the message is sent as
 * "LongText" to its recipient or the current chat user. It is then saved in the message DAO. When
 * errno is nonzero or the task fails, the message and its DAO row are set to state 4 and the list
 * is redrawn on the UI thread.
 */
package com.obdario.chat.activity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.StringUtils2;

class UploadCallback implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean bean) {
        if (bean.getErrno() == 0) {
            String ret = StringUtils2.nullToEmpty(bean.getMid());
            // Only messages that carry position info get the map URL; others are sent without it.
            if (null != listener.message.getUserExt() && null != listener.message.getUserExt().getPositionInfo()) {
                listener.message.getUserExt().getPositionInfo().setMapUrl(ret);
            }
            // The local file name is blank only while the outgoing message is built and sent. It
            // is set back to the upload's local path before the message is saved.
            listener.message.setLocalFileName("");
            String toId = listener.message.getToUserid();
            // A message with no recipient falls back to the user of the open chat screen.
            if (StringUtil.isEmpty(toId)) {
                toId = NewChatActivity.chatUserId;
            }
            ChatMessageManager.sendMessageByType("LongText", ChatMessageManager.buildClientMsgWithChatters(listener.message, "LongText", listener.activity.replyMode), toId);
            listener.message.setLocalFileName(localPath);
            if (listener.activity.messageDao != null) {
                listener.activity.messageDao.addOrUpdateMessage(listener.message);
            }
        } else {
            // State 4 matches the error path below and the failure path in UploadListener, and the
            // DAO row is updated to the same value.
            listener.message.setState(4);
            if (listener.activity.messageDao != null) {
                listener.activity.messageDao.updateState(listener.message.getMsgID(), 4);
            }
            listener.activity.runOnUiThread(new RefreshAfterSuccessRunnable(this));
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError error) {
        listener.activity.handleErrorAction(error);
        listener.message.setState(4);
        if (listener.activity.messageDao != null) {
            listener.activity.messageDao.updateState(listener.message.getMsgID(), 4);
        }
        listener.activity.runOnUiThread(new RefreshAfterErrorRunnable(this));
    }

    final UploadListener listener;
    final String localPath;

    public UploadCallback(UploadListener uploadlistener, String localPath) {
        listener = uploadlistener;
        this.localPath = localPath;
    }
}
