/*
 * Fetches renew setting data and turns the response body into a RenewSettingBean with the
 * jsonParser inherited from TagPopupAsyncTask. Delivering the bean is left to that base class and
 * to the AsyncTaskCallback given to its constructor.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.RenewSettingBean;

import org.json.JSONException;

/**
 * 获取续费设置数据
 */
public class RenewSettingTask extends TagPopupAsyncTask<Void, Integer, RenewSettingBean> {

    public RenewSettingTask(AsyncTaskCallback<RenewSettingBean> callback) {
        super(callback);
    }

    @Override
    protected RenewSettingBean doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.requestRenewData();
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        return StringUtils2.isBlank(result) ? null : jsonParser.fromJson(result, RenewSettingBean.class);
    }
}
