/*
 * Fetches the recharge pop-up content in the background. When usable content arrives, it is shown
 * with CommonUtils.showRechargeTagDialog on the activity given at construction. No callback is
 * used; the dialog is the only output.
 */
package com.obdario.common.asynctask;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseSimpleTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.bean.RechargePopDataBean;
import com.obdario.common.util.CommonUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class RechargePopTask extends BaseSimpleTask<String, Integer, RechargeBean> {

    /**
     * Weak so the task does not keep the activity alive; if it has been collected, nothing is
     * shown.
     */
    private WeakReference<FragmentActivity> activityRef;

    public RechargePopTask(FragmentActivity context) {
        // No callback is registered; the UI work is done in the overridden onPostExecute instead.
        super(null);
        activityRef = new WeakReference<>(context);
    }


    @Override
    protected RechargeBean doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getRechargePop();
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isBlank(result)) {
            return null;
        }

        RechargePopDataBean rechargePopDataBean = gsonParser.fromJson(result, RechargePopDataBean.class);
        // A null parse, a non-zero errno or missing content each give null, which onPostExecute
        // ignores.
        if (rechargePopDataBean == null || rechargePopDataBean.getErrno() != 0 || rechargePopDataBean.getContent() == null) {
            return null;
        }
        return rechargePopDataBean.getContent();
    }

    @Override
    protected void onPostExecute(RechargeBean result) {
        // 渲染UI
        if (result == null) {
            // Failures stay silent: no dialog and no other notice.
            return;
        }
        WeakReference<FragmentActivity> activityRef = this.activityRef;
        if (activityRef != null) {
            FragmentActivity activity = activityRef.get();
            if (activity != null) {
                CommonUtils.showRechargeTagDialog(activity, result);
            }
        }
    }
}
