/*
 * Adds nothing to CommonTagQueryTask: the callback, the user id and the target id go straight to
 * its constructor.
 */
package com.obdario.chat.asynctask;

import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 聊天页的标签信息（userId 与对方 targetId），请求与解析同 CommonTagQueryTask。
 */
public class ChatInfoTask extends CommonTagQueryTask {

    public ChatInfoTask(AsyncTaskCallback<CommonTagBean> callback, String userId, String targetId) {
        super(callback, userId, targetId);
    }
}
