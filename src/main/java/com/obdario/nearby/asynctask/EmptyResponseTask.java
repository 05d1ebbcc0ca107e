/*
 * Calls dissolveWatch for the user id given at construction and parses a 200 response into
 * EmptyBean for the BaseAsyncTask callback. RemoveGuardTask issues the same request but reads
 * errno and content by hand. A failed request or an empty body returns null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.nearby.model.bean.EmptyBean;

import org.json.JSONException;

public class EmptyResponseTask extends BaseAsyncTask<Void, Integer, EmptyBean> {

    private String userId;

    public EmptyResponseTask(AsyncTaskCallback<EmptyBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected EmptyBean doInBackground(Void... params) throws JSONException {
        String resultStr = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.dissolveWatch(userId);

        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        // resultStr starts empty, so a non-200 response skips parsing and returns null.
        if (StringUtils2.isNotEmpty(resultStr)){
            return jsonParser.fromJson(resultStr, EmptyBean.class);
        }
        return null;
    }
}
