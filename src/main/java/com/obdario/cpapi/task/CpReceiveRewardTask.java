package com.obdario.cpapi.task;

import com.obdario.cp.task.CpBaseRequestTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 领取 CP 任务奖励：the request of CpBaseRequestTask under the name the links use.
 */
public class CpReceiveRewardTask extends CpBaseRequestTask {

    public CpReceiveRewardTask(AsyncTaskCallback<BaseBean> callback, String params) {
        // The params string goes to CpBaseRequestTask unchanged. The result is a plain BaseBean.
        super(callback, params);
    }
}
