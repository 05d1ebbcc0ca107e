package com.obdario.cpapi.task;

import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.task.CpLoveConfessionTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * CP 邀请信息（表白页数据）：the request of CpLoveConfessionTask under the name the links use, with its own running flag.
 */
public class CpInviteInfoTask extends CpLoveConfessionTask {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;

    public CpInviteInfoTask(AsyncTaskCallback<CpLoveConfessionResult> callback, String params) {
        super(callback, params);
    }

    @Override
    protected void onPostExecute(CpLoveConfessionResult result) {
        // Cleared before the parent's onPostExecute, so code it runs sees false and can request
        // the invite info again.
        isRunning = false;
        super.onPostExecute(result);
    }
}
