/*
 * Sends the family forbidden-config setting request for one family and user in the background and
 * parses the reply into a plain BaseBean for the callback.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class FamilyActionTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String familyId;

    private String userId;

    public FamilyActionTask(AsyncTaskCallback<BaseBean> callback, String familyId, String userId) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.setFamilyForbiddenConf(familyId, userId);
        String result = "";
        // Only a successful 200 reply keeps its content; anything else leaves the empty string,
        // which makes the method return null instead of parsing.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.content;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return JsonUtils.parse(result, BaseBean.class);
        }
        return null;
    }
}
