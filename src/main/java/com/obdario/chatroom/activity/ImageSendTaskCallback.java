/*
 * Completes sending a chat-room message after its file reaches OSS and UploadOssFileAsynacTask
 * registers it. On errno 0, the message takes the returned mid as its body, is marked progress 100
 * and state 1, and is built and sent through ChatMessageManager. A task error or a non-zero errno
 * marks it progress 0 and state 4, persists that state when chatDao exists, and shows a network
 * toast only if the device is offline.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

class ImageSendTaskCallback implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final OssImageSendListener sendListener;

    ImageSendTaskCallback(OssImageSendListener ossImageSendListener) {
        this.sendListener = ossImageSendListener;
    }

    @Override
    public void doAfterAscTaskError(ApiError apiError) {
        // State 4 is the value both failure paths use. It is written to the database only when the
        // activity has a chatDao.
        this.sendListener.message.setPace("0");
        this.sendListener.message.setState(4);
        if (this.sendListener.activity.chatDao != null) {
            this.sendListener.activity.chatDao.updateMessageState(this.sendListener.message.getMsgID(), 4);
        }
        if (!NetworkUtils.isNetworkConnected(ApplicationBase.instance)) {
            ToastUtil.showToast("网络异常，请检查网络");
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean uploadFileBean) {
        // An errno of 0 is the only success value; any other errno falls through to the failure
        // handling below.
        if (uploadFileBean.getErrno() == 0) {
            // A null mid becomes an empty body.
            String nullToEmpty = StringUtils2.nullToEmpty(uploadFileBean.getMid());
            this.sendListener.message.setBody(nullToEmpty);
            this.sendListener.message.setPace("100");
            this.sendListener.message.setState(1);
            // The type is "Image" only for commType 1; other types send with an empty type string.
            // This line requires activity.sendBean.init to be non-null.
            String msgType = this.sendListener.message.getCommType() != 1 ? "" : "Image";
            ChatMessageManager.sendMessageByType(msgType, ChatMessageManager.buildMessage(this.sendListener.message, msgType, this.sendListener.activity.sendBean.init.role, null), this.sendListener.activity.reportKey);
            return;
        }
        this.sendListener.message.setPace("0");
        this.sendListener.message.setState(4);
        if (this.sendListener.activity.chatDao != null) {
            this.sendListener.activity.chatDao.updateMessageState(this.sendListener.message.getMsgID(), 4);
        }
        if (!NetworkUtils.isNetworkConnected(ApplicationBase.instance)) {
            ToastUtil.showToast("网络异常，请检查网络");
        }
    }
}
