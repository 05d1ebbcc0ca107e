/*
 * Base task that, after the normal post-execute handling, reacts to a failed CommonTagBean result
 * in the current activity. A server popup is shown as a dialog; otherwise a tag link is opened;
 * otherwise errno 619 shows a common dialog. Constructor flags decide whether closing the popup
 * also finishes the activity and whether touching outside or pressing back can dismiss it. Results
 * that are not a CommonTagBean, or that have errno 0, get only the inherited handling.
 */
package com.obdario.common.asynctask;

import android.app.Activity;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.DialogHelper;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 任务执行完成后处理【tag】和【popup】步骤
 */
public abstract class TagPopupAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    private boolean finishOnDismiss = false;
    private boolean cancelableOutside = true;

    public TagPopupAsyncTask(AsyncTaskCallback<Result> callback) {
        super(callback);
    }

    public TagPopupAsyncTask(AsyncTaskCallback<Result> callback, boolean finishOnDismiss) {
        super(callback);
        this.finishOnDismiss = finishOnDismiss;
    }

    public TagPopupAsyncTask(AsyncTaskCallback<Result> callback, boolean finishOnDismiss, boolean cancelableOutside) {
        super(callback);
        this.finishOnDismiss = finishOnDismiss;
        this.cancelableOutside = cancelableOutside;
    }

    @Override
    protected void onPostExecute(Result result) {
        // The inherited handling runs first, before any toast, dialog or navigation.
        super.onPostExecute(result);
        if (result instanceof CommonTagBean) {
            CommonTagBean commonTagBean = (CommonTagBean) result;
            if (commonTagBean.getErrno() != 0) {
                // Errno 669 also shows the content as a toast, then continues into the popup or
                // tag handling below.
                if (commonTagBean.getErrno() == 669) {
                    ToastUtil.showMessage(commonTagBean.getContent());
                }
                // With no tracked activity, or one that has already been collected, nothing beyond
                // the toast happens.
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();

                    if (activity == null) {
                        return;
                    } else {
                        if (commonTagBean.getPopup() != null) {
                            DialogHelper dialogHelper = new DialogHelper();
                            // Both flags act on dialogHelper.customDialog after this call; if it
                            // stays null, neither flag has any effect.
                            dialogHelper.handleButtonClick(activity, 5, "", commonTagBean.getPopup());
                            if (finishOnDismiss) {
                                if (dialogHelper.customDialog != null) {
                                    dialogHelper.customDialog.setOnDismissListener(dialog -> {
                                        // On dismiss, the activity is finished only if it has not
                                        // already been destroyed.
                                        if (ContextUtils.isContextDestroyed(activity)) {
                                            return;
                                        }
                                        activity.finish();
                                    });
                                }
                            }
                            if (!cancelableOutside) {
                                if (dialogHelper.customDialog != null) {
                                    dialogHelper.customDialog.setCanceledOnTouchOutside(false);
                                    dialogHelper.customDialog.setCancelable(false);
                                }
                            }
                        } else if (StringUtils2.isNotEmpty(commonTagBean.getTag()))
                            NavigationHelper.handleUrl(commonTagBean.getTag(), activity);
                        else {
                            // Only 619 has a fallback here; other codes with neither a popup nor a
                            // tag produce no UI.
                            switch (commonTagBean.getErrno()) {
                                case 619:
                                    CommonUtils.showCommonDialog(activity);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }
}
