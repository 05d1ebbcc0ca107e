package com.obdario.nearby.asynctask;

import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 邀请对方认证头像：the request of InviteAvatarVerifyTask under the name the links use.
 */
public class InviteVerifyTask extends InviteAvatarVerifyTask {

    /**
     * The arguments are passed unchanged to InviteAvatarVerifyTask.
     */
    public InviteVerifyTask(AsyncTaskCallback<InviteAvatarVerifyBean> callback, String userId, String classify) {
        super(callback, userId, classify);
    }
}
