/*
 * Requests the nearby ad list in the background and turns the JSON body into an AdNearlistBean,
 * using the callback given at construction through BaseAsyncTask; the params are ignored.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.user.model.AdNearlistBean;

import org.json.JSONException;

public class AdNearlistTask extends BaseAsyncTask<String,Integer,AdNearlistBean> {


    public AdNearlistTask(AsyncTaskCallback<AdNearlistBean> callback) {
        super(callback);
    }

    @Override
    protected AdNearlistBean doInBackground(String... strings) throws JSONException {

        String nearListStr = null;
        ApiResponse nearListResponseResult = ApiRequests.getAdNearList();
        if (nearListResponseResult.success && nearListResponseResult.statusCode == 200) {
            nearListStr = nearListResponseResult.body;
        }
        // A failed request or a blank body returns null without parsing; jsonParser is inherited
        // from BaseAsyncTask.
        if (StringUtils2.isBlank(nearListStr)) {
            return null;
        }
        return jsonParser.fromJson(nearListStr, AdNearlistBean.class);
    }
}
