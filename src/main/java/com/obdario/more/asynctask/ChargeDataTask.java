/*
 * Fetches charge data from the server in the background and parses the JSON body into a
 * ChargeDataBean. The result goes to the callback that TagPopupAsyncTask holds.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.ChargeDataBean;

import org.json.JSONException;

public class ChargeDataTask extends TagPopupAsyncTask<Void, Integer, ChargeDataBean> {
    public ChargeDataTask(AsyncTaskCallback<ChargeDataBean> callback) {
        super(callback);
    }

    @Override
    protected ChargeDataBean doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCallChargeWeb();
        // A failed request or a non-200 code becomes null here, so the blank check below handles
        // it the same way as an empty body.
        String result = (response.success && response.code == 200) ? response.body : null;
        if (com.obdario.common.util.StringUtils2.isBlank(result)) {
            return null;
        }
        // parser comes from TagPopupAsyncTask; a JSONException it throws leaves doInBackground as
        // declared.
        return parser.fromJson(result, ChargeDataBean.class);
    }
}
