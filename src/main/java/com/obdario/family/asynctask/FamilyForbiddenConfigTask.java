/*
 * Loads the forbidden configuration of one family in the background and parses it into a
 * FamilyForbiddenConfigBean for the callback, or null when the call fails or the body is empty.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.data.bean.FamilyForbiddenConfigBean;

import org.json.JSONException;

/**
 * 家族禁用配置
 */
public class FamilyForbiddenConfigTask extends BaseAsyncTask<Void, Integer, FamilyForbiddenConfigBean> {

    private String familyId;

    public FamilyForbiddenConfigTask(AsyncTaskCallback<FamilyForbiddenConfigBean> callback, String familyId) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected FamilyForbiddenConfigBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getFamilyForbiddenConf(familyId);
        String result = "";
        // Content is used only for a successful 200 reply; otherwise the empty default leads to a
        // null result.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.content;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return JsonUtils.parse(result, FamilyForbiddenConfigBean.class);
        }
        return null;
    }
}
