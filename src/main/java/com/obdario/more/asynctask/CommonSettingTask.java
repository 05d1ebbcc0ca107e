/*
 * Downloads the common settings and parses them into a CommonSettingBean with a fresh GsonParser.
 * A failed request, a non-200 code or a null body all return null to the BaseSimpleTask callback.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseSimpleTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.CommonSettingBean;

import org.json.JSONException;

public class CommonSettingTask extends BaseSimpleTask<String, Integer, CommonSettingBean> {

    public CommonSettingTask(AsyncTaskCallback<CommonSettingBean> callback) {
        super(callback);
    }

    @Override
    protected CommonSettingBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCommonSetting();
        // All three conditions must hold before parsing. Checking for a null body here keeps
        // fromJson from ever seeing null.
        if (response.success && response.code == 200 && response.body != null) {
            String result = response.body;
            GsonParser gsonParser = new GsonParser();
            return gsonParser.fromJson(result, CommonSettingBean.class);
        }
        return null;
    }
}
