/*
 * Shared base for the CP request tasks. Subclasses make the network call and parse the reply in
 * doInBackground, and this class adds one rule to result delivery. When a BaseBean result carries
 * errno 1111, its content is toasted and the current activity is closed if it is a CP screen that
 * is not yet destroyed.
 */
package com.obdario.cp.task;

import android.app.Activity;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.view.CpGiftBaseActivity;

/**
 * CP基础请求
 */
public abstract class CpBaseTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
    public CpBaseTask(AsyncTaskCallback<Result> baseAsyncTaskCallback) {
        super(baseAsyncTaskCallback);
    }

    @Override
    protected void onTaskResult(Result result) {
        // Base handling runs first, so the toast and any finish() happen after it.
        super.onTaskResult(result);
        // A null result fails instanceof, so a failed request never reaches the toast or the
        // finish.
        if (result instanceof BaseBean) {
            BaseBean obj = (BaseBean) result;
            if (obj.getErrno() != 0 && obj.getErrno() == 1111) {
                ToastUtil.show(obj.getContent());
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null){
                    // get() may return null; a null activity fails both instanceof checks and
                    // nothing is finished.
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity instanceof CpBaseActivity || activity instanceof CpGiftBaseActivity){
                        // Calling finish on an activity that is already destroyed is avoided by
                        // returning early.
                        if (CommonUtils.isContextDestroyed(activity)){
                            return;
                        }
                        activity.finish();
                    }
                }
            }
        }
    }

}
