package com.obdario.cpapi.task;

import com.obdario.cp.task.CpTagToastTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * CP 入口（obdario://cp_entrance 的参数），结果带 tag/toast：the request of CpTagToastTask under the name the links use, with its own running flag.
 */
public class CpEntranceTask extends CpTagToastTask {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;

    public CpEntranceTask(AsyncTaskCallback<BaseBean> callback, String params) {
        super(callback, params);
    }

    @Override
    protected void onPostExecute(BaseBean result) {
        isRunning = false;
        super.onPostExecute(result);
    }
}
