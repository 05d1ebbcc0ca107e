/*
 * Loads a user task list for a given user id. loadAd and loadAdTasks both store the id in the
 * shared report, set the task mode (0 or 1) and start a load. onAdLoaded then checks the response
 * and the Activity and passes the mode, position, user id and taskIndex to a YwTaskLoader, whose
 * results go straight to the caller's listener. clickTask opens a task by id independently of
 * loading, and its failures are only logged.
 */
package com.zj.zjsdkplug.internal.ad3;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.api.i.IYw;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.report.AdReport;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.ywtask.YwTaskLoader;
import com.zj.zjsdkplug.internal.ywclick.YwClickHandler;

import java.lang.ref.WeakReference;

public class YwTaskAd extends AdLoader implements IYw {
    public final ZjYwTaskListener listener;
    /**
     * The task mode and index persist between calls; loadAd sets the mode to 0 but leaves the
     * index from the last loadAdTasks call.
     */
    public int taskMode;
    public int taskIndex;

    public YwTaskAd(Activity activity, String posId, ZjYwTaskListener listener) {
        super(posId);
        adType = 13;
        String adp = SdkCore.getInstance().getChannel();
        report = new AdReport(this.posId, adType, adp);
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (this.listener != null) {
            this.listener.onZjAdError(new ZjAdError(code, msg));
        }
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        try {
            // The skip report is sent before the slot check, so it goes out even for a response
            // that then fails with 991004.
            reportSkip(posId, 13);
            // Fails into the catch block when the response holds no slot
            adResponse.groups.get(0).slots.get(0);
            // The user id comes from the report, where loadAd or loadAdTasks stored it before
            // loading.
            String cuid = report.userId;

            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992012, "Activity为空或Finished"));
                }
                return;
            }

            // The loader gets this object's listener directly, so its results and errors bypass
            // YwTaskAd.
            YwTaskLoader loader = new YwTaskLoader(activityRef.get(), taskMode, posId, cuid, taskIndex, listener);
            loader.load();
        } catch (Throwable e) {
            if (listener != null) {
                listener.onZjAdError(new ZjAdError(991004, "广告配置异常"));
            }
        }
    }

    @Override
    public void clickTask(int taskId, int index) {
        try {
            // The numeric task id is sent as a string; any failure to open is logged and never
            // reaches the listener.
            YwClickHandler.open(activityRef.get(), String.valueOf(taskId), index);
        } catch (Throwable e) {
            Logger2.log("YWClick", "open error", e);
        }
    }

    @Override
    public void loadAd(String cuid) {
        // An empty user id is rejected with 992015 before any state changes or a load starts.
        if (TextUtils.isEmpty(cuid)) {
            listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
            return;
        }
        if(StringUtils2.isNotEmpty(cuid)){
            this.report.userId = cuid;
        }
        resetReportState();
        this.taskMode = 0;
        load();
    }

    @Override
    public void loadAdTasks(String cuid, int taskIndex) {
        if (TextUtils.isEmpty(cuid)) {
            listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
            return;
        }
        if(StringUtils2.isNotEmpty(cuid)){
            this.report.userId = cuid;
        }
        resetReportState();
        // Mode 1 together with taskIndex selects a particular task list, whereas loadAd uses mode
        // 0.
        this.taskMode = 1;
        this.taskIndex = taskIndex;
        load();
    }
}
