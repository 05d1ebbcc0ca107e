/*
 * Handles the server's answer to the UploadOssFileAsynacTask that runs after a file reaches
 * storage. On errno 0 it replaces the message body with the returned mid, sends the message
 * through ChatMessageManager using the helper's sendMode, saves the body and posts
 * chat_EVENT_CODE_040. Any other errno marks the message failed. Either way the queue then
 * advances. An ApiError either fails and skips the current message, or clears both of the helper's
 * queues when its code is 619 or 404.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;

class UploadTaskCallback implements AsyncTaskCallback<UploadOssFileAsynacTask.UploadFileBean> {
    final OssCallback ossCallback;

    UploadTaskCallback(OssCallback ossCallback) {
        this.ossCallback = ossCallback;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(UploadOssFileAsynacTask.UploadFileBean bean) {
        // A response that arrives after clearQueues finds both queues empty and is ignored.
        if (EmptyUtils.isEmpty(ossCallback.helper.getVideoQueue()) && EmptyUtils.isEmpty(ossCallback.helper.getImageQueue())){
            return;
        }
        if (bean.getErrno() == 0) {
            if (ossCallback.message.getCommType() == 1 && !TextUtils.isEmpty(ossCallback.message.getBody()) && ossCallback.message.getBody().startsWith("http://")) {
                ossCallback.message.setLocalFileName(ossCallback.message.getBody());
                ossCallback.helper.markAsGif(ossCallback.message);
                if (!TextUtils.isEmpty(ossCallback.message.getLocalFileName()) && ossCallback.helper.getChatDb() != null) {
                    ossCallback.helper.getChatDb().updateLocalFileName(ossCallback.message.getMsgID(), ossCallback.message.getLocalFileName());
                }
            }
            // The stored body becomes the server's mid, so updateBody below saves that id rather
            // than the URL.
            ossCallback.message.setBody(StringUtil.toSafeString(bean.getMid()));
            ossCallback.message.setPace("100");
            ossCallback.message.setState(1);

            String type = "";
            // Types other than 1, 9 and 10 leave type empty when the message is built and sent.
            if (ossCallback.message.getCommType() == 1) {//图片
                type = "Image";
            } else if (ossCallback.message.getCommType() == 9) {//图片暗密信
                type = "PrivateImage";
            } else if (ossCallback.message.getCommType() == 10) {//视频
                type = "Video";
            }
            // 发送消息
            ChatMessageManager.sendMessageByType(type, ChatMessageManager.buildClientMsgWithChatters(ossCallback.message, type, ossCallback.helper.sendMode), ossCallback.message.getToUserid());
            if (!TextUtils.isEmpty(ossCallback.message.getBody()) && ossCallback.helper.getChatDb() != null) {
                ossCallback.helper.getChatDb().updateBody(ossCallback.message.getMsgID(), ossCallback.message.getBody());
            }
            // 非视频消息延迟1秒再发送事件
        if (ossCallback.message.getCommType() == 10) {
            // Video messages post the event at once; other types post it 1000 ms later. The
            // no-argument Handler needs the calling thread to have a Looper.
            EventBusManager.getInstance().sendEvent(new KeyedValue<ChatMessage>("chat_EVENT_CODE_040", ossCallback.message));
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                EventBusManager.getInstance().sendEvent(new KeyedValue<ChatMessage>("chat_EVENT_CODE_040", ossCallback.message));
            }, 1000);
        }
        } else {
            // A nonzero errno fails only this message, as pace "0" and state 4, and the queue
            // still advances below.
            ossCallback.message.setPace("0");
            ossCallback.message.setState(4);
            if (ossCallback.helper.getChatDb() != null) {
                ossCallback.helper.getChatDb().updateState(ossCallback.message.getMsgID(), 4);
            }
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_042", ossCallback.message));
        }
        // This runs for both errno outcomes, so every server answer frees the queue for its next
        // item.
        ossCallback.helper.finishMessage(ossCallback.message);
    }

    @Override
    public void doAfterAscTaskError(ApiError error) {
        if (EmptyUtils.isEmpty(ossCallback.helper.getVideoQueue()) && EmptyUtils.isEmpty(ossCallback.helper.getImageQueue())){
            return;
        }
        if (error != null) {
            // Code 619 calls handleUploadForbidden when the current activity is a NewChatActivity.
            // It also sets lastSendTime, so isSendThrottled is true for the next 2000 ms, and
            // clears both queues while keeping the DAOs. The message itself is not marked failed.
            if (error.getCode() == 619){
                if ((ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) && (ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() instanceof NewChatActivity) {
                    CommonUtils.handleUploadForbidden((Context) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
                }
                ossCallback.helper.lastSendTime = System.currentTimeMillis();
                //清除发送队列中的所有消息
                ossCallback.helper.clearQueues(false);
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_043"));
            }else {
                if (StringUtils2.isNotEmpty(error.getMessage())) {
                    // A non-empty server message is shown as a toast before the code-specific
                    // handling.
                    ToastUtil.show(error.getMessage());
                }
                // 404 clears the queues, and other errors mark the current item failed and skip it. A null error
                // does nothing, so the queue stays blocked.
                if (error.getCode() != 404) {
                    // This mirrors the nonzero-errno path: pace "0", state 4 in memory and in the
                    // database, then chat_EVENT_CODE_042 and finishMessage.
                    ossCallback.message.setPace("0");
                    ossCallback.message.setState(4);
                    if (ossCallback.helper.getChatDb() != null) {
                        ossCallback.helper.getChatDb().updateState(ossCallback.message.getMsgID(), 4);
                    }
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_042", ossCallback.message));
                    ossCallback.helper.finishMessage(ossCallback.message);
                }else {
                    ossCallback.helper.clearQueues(false);
                }
                // chat_EVENT_CODE_043 is posted after both the 404 case and the other-code case.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_043"));
            }
        }
    }
}
