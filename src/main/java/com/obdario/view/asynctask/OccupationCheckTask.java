/*
 * Fetches the job configuration through ApiRequests.setJobConf in the background and parses it
 * into an OccupationCheckBean. When parsing yields a bean, it also saves the raw JSON in
 * PreferenceStore under a key scoped to the current user id.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.OccupationCheckBean;

import org.json.JSONException;

/**
 * 获取职业检查数据
 */
public class OccupationCheckTask extends BaseAsyncTask<Void, Integer, OccupationCheckBean> {

    public OccupationCheckTask(AsyncTaskCallback<OccupationCheckBean> listener) {
        super(listener);
    }

    @Override
    protected OccupationCheckBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setJobConf();
        // Failure or a non-200 status gives null, which the emptiness check treats the same as an
        // empty body.
        String result = response.success && response.code == 200 ? response.body : null;
        if (TextUtil.isNotEmpty(result)) {
            OccupationCheckBean data = parser.fromJson(result, OccupationCheckBean.class);
            if (data != null) {
                // Stores the raw response body asynchronously rather than a re-serialized bean.
                // The key appends the user id, so each signed-in user keeps a separate copy.
                PreferenceStore.getInstance().putStringAsync("common_KEY_OCCUPATION_CHECK_DATA" + UserSession.getInstance().getUserId(), result);
            }
            return data;
        }
        return null;
    }
}
