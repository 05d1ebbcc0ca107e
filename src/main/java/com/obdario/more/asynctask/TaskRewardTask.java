package com.obdario.more.asynctask;

import com.obdario.more.entity.RedPacketBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 领取任务奖励（红包）：the request of RedPacketTask under the name the links use.
 */
public class TaskRewardTask extends RedPacketTask {

    /**
     * Adds nothing of its own. The request and the RedPacketBean result are those of
     * RedPacketTask.
     */
    public TaskRewardTask(AsyncTaskCallback<RedPacketBean> callback, String params) {
        super(callback, params);
    }
}
