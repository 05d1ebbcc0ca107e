/*
 * A single process-wide manager keeps the last RecommendListDialog it showed. A new show call can
 * then dismiss that dialog before opening the next one over the current activity.
 */
package com.obdario.view.dialog;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.model.entity.RecommendList;

import java.lang.ref.WeakReference;

/**
 * 类描述：推荐用户弹窗的管理，在当前页面上显示，同一时间只显示一个
 */
public class RecommendDialogManager {

    private RecommendListDialog dialog;

    public static RecommendDialogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when this holder class is initialised.
         */
        private static final RecommendDialogManager INSTANCE = new RecommendDialogManager();
    }

    /**
     * Shows the list over the current page; an empty list or no visible page shows nothing, and
     * a dialog still open is replaced.
     */
    public void show(RecommendList recommendList) {
        if (recommendList == null || recommendList.getRecommendEntities() == null
                || recommendList.getRecommendEntities().isEmpty()) {
            return;
        }
        WeakReference<Activity> ref = ActivityLifecycleManager.getInstance().getCurrentActivityRef();
        Activity activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the old dialog first keeps at most one recommend dialog from this manager on
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new RecommendListDialog(activity);
        dialog.bindData(recommendList);
        dialog.show();
    }
}
