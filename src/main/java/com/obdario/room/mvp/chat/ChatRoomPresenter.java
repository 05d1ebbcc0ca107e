/*
 * Sends a join-family request through JoinFamilyTask, with the current user's id, and routes the
 * outcome to the RoomView. A success bean, or a JoinFamilyEntity carried in the error data, goes
 * to showJoinFamily; any other error goes to showNetError. The before-task hook does nothing, and
 * a null roomView receives nothing.
 */
package com.obdario.room.mvp.chat;

import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.contract.Contract;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 聊天室里的家族操作：向房间所属家族提交入族申请，content 作为申请理由；结果（成功，或失败时服务端带回的
 * JoinFamilyEntity）交给房间页的 showJoinFamily。
 */
public class ChatRoomPresenter {

    private final Contract.RoomView roomView;

    public ChatRoomPresenter(Contract.RoomView roomView) {
        this.roomView = roomView;
    }

    public void submitFamilyRequest(String familyid, String content) {
        // Without user info, the request is still sent, with an empty user id rather than being
        // skipped.
        String userId = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
        new JoinFamilyTask(familyid, userId, content, new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity bean) {
                if (roomView != null) {
                    roomView.showJoinFamily(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // A null roomView drops both outcomes without any feedback.
                if (roomView == null) {
                    return;
                }
                // Error data of another type, or a null error, falls through to showNetError with
                // the error exactly as received.
                if (error != null && error.getData() instanceof JoinFamilyEntity) {
                    roomView.showJoinFamily((JoinFamilyEntity) error.getData());
                } else {
                    roomView.showNetError(error);
                }
            }
        }).executeTask();
    }
}
