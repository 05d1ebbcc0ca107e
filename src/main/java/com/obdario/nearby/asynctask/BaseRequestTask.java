/*
 * Sends four string arguments to ApiRequests.setMarriageConditions and parses a successful reply
 * into a BaseBean with GsonParser. A null or short argument array, a failed response or a blank
 * body all give a null result, so the callback must handle null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class BaseRequestTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public BaseRequestTask(AsyncTaskCallback<BaseBean> listener) {
        super(listener);
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        // Arguments are read by position as the four request parameters; anything after the fourth
        // is ignored.
        if (strings == null || strings.length < 4) {
            return null;
        }
        HttpClient.ApiResponse response = ApiRequests.setMarriageConditions(strings[0], strings[1], strings[2], strings[3]);
        // The success flag and status 200 must both hold; for example, success with code 204 still
        // maps to null.
        String resultJson = response.success && response.code == 200 ? response.body : null;
        if (StringUtil.isBlank(resultJson)) {
            return null;
        }
        GsonParser parser = new GsonParser();
        return parser.fromJson(resultJson, BaseBean.class);
    }
}
