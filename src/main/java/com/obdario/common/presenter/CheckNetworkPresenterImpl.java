/*
 * Runs the network check and its reports as tasks, each built with a callback and started with
 * executeTask. startCheckNetwork keeps its task in checkTask and passes progress and the result to
 * the view. The other methods start tasks without keeping them. detachView clears the view and
 * cancels the kept task, and each view callback checks for null, so later results are dropped. The
 * report, login and field-update methods never touch the view and show toasts instead.
 */
package com.obdario.common.presenter;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.common.asynctask.CheckNetworkTask;
import com.obdario.common.asynctask.CheckSnTask;
import com.obdario.common.asynctask.CommonTagTask;
import com.obdario.common.asynctask.ErrorReportTask;
import com.obdario.common.interfaces.NetworkCheckCallback;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.UserInfoTask;

public class CheckNetworkPresenterImpl implements CheckNetworkContract.Presenter {

    private CheckNetworkContract.View2 view;
    /**
     * Holds only the latest check task; calling startCheckNetwork again overwrites it, so
     * detachView cancels just that one.
     */
    private CheckNetworkTask checkTask;

    public CheckNetworkPresenterImpl(CheckNetworkContract.View2 view) {
        this.view = view;
        // The view must be non-null, because setPresenter is called on it at once.
        view.setPresenter(this);
    }

    @Override
    public void updateField(final String fields, final String value, final boolean isRepair) {
        new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                // Only a repair shows the toast, sends the event and reloads the user info; a
                // plain update succeeds silently.
                if (isRepair) {
                    ToastUtil.showToast("修复成功");
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_023", ""));
                    Double[] location = ApplicationBase.getLocation();
                    // Requires getLocation to return an array with at least two entries; index 1
                    // is passed before index 0, after the user id.
                    new UserInfoTask(null, 883).executeTask(new String[]{UserSession.getInstance().getUserId(), String.valueOf(location[1]), String.valueOf(location[0])});
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // An error is shown only for a repair, and only when an error object arrives.
                if (isRepair && null != error) {
                    ToastUtil.showToast(error.getErrorMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {}
        }, fields, value).executeTask(new Void[0]);

    }

    @Override
    public void reportImLoginSuccess() {
        new ErrorReportTask(null, "网络诊断", "IM 登录成功", "").executeTask(new Void[0]);
    }

    @Override
    public void reportImAutoLogin() {
        // The report text depends only on whether CheckSnTask succeeds; the returned bean is not
        // read.
        new CheckSnTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                new ErrorReportTask(null, "网络诊断", "IM 302 自动登录成功", "").executeTask(new Void[0]);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                new ErrorReportTask(null, "网络诊断", "IM 302 自动登录失败", "").executeTask(new Void[0]);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new Void[0]);
    }

    @Override
    public void startCheckNetwork(CheckNetworkConfig checkNetworkConfigs) {
        checkTask = new CheckNetworkTask(new NetworkCheckCallback() {

            @Override
            public void onResult(CheckNetworkResult result) {
                if (view != null) {
                    view.onCheckResult(result);
                }
            }

            @Override
            public void onProgress(int percent) {
                if (view != null) {
                    view.onCheckProgress(percent);
                }
            }

        }, checkNetworkConfigs);
        checkTask.executeTask(new Void[0]);
    }

    @Override
    public void uploadCheckReport(CheckNetworkResult result, final boolean isAuto) {
        // 提交一个检测报告
        String messagePre = "";
        // Example: isAuto true with message "DNS timeout" gives "自动上报 : 存在异常：DNS timeout", and an
        // empty message gives "自动上报 : 正常"; the prefix's trailing space lands before the colon.
        if (isAuto) {
            messagePre = "自动上报 ";
        } else {
            messagePre = "手动上报 ";
        }

        // result must be non-null, since getMessage here and getResult below are called on it
        // directly.
        String message = StringUtils2.isNotEmpty(result.getMessage()) ? messagePre + ": " + "存在异常：" + result.getMessage() : messagePre + ": " + "正常";
        new ErrorReportTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                // Auto uploads stay silent on success and on failure; manual ones toast the
                // outcome but skip a failure that has no message.
                if (!isAuto) {
                    ToastUtil.showToast("已上传诊断报告");
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (!isAuto && null != error) {
                    if (StringUtils2.isNotEmpty(error.getErrorMessage())) {
                        ToastUtil.showToast(error.getErrorMessage());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, "网络诊断", message, result.getResult()).executeTask(new Void[0]);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        view = null;
        if (checkTask != null) {
            // Flags the running check as cancelled before dropping it; the view is already null,
            // so any callback that still fires is ignored.
            checkTask.setCancelled(true);
            checkTask = null;
        }
    }

}
