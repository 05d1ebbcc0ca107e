package com.obdario.cpapi.task;

import com.obdario.cp.bean.result.CpActionResult;
import com.obdario.cp.task.CpActionTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 同意 CP 邀请（obdario://cp_accept 的参数）：the request of CpActionTask under the name the links use, with its own running flag.
 */
public class CpAcceptTask extends CpActionTask {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;

    public CpAcceptTask(AsyncTaskCallback<CpActionResult> callback, String params) {
        super(callback, params);
    }

    @Override
    protected void onPostExecute(CpActionResult result) {
        // Cleared before the parent's onPostExecute, so anything that runs sees false and may
        // start another accept.
        isRunning = false;
        super.onPostExecute(result);
    }
}
