/*
 * Sends the logout revoke request on a background thread and parses the reply into a plain
 * BaseBean. The result starts as an empty string, so a failed call or a non-200 code ends in null,
 * just as an empty body does.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

public class BaseBeanAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    public BaseBeanAsyncTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        ApiResponse ar = ApiRequests.logoutRevoke();
        String strResult = "";

        if (ar.success && ar.code == 200) {
            strResult = ar.data;
        }
        if (!StringUtils2.isNullOrEmpty(strResult)) {
            // parser comes from the base task; only the base bean fields are filled, since no
            // subclass is used.
            return parser.fromJson(strResult, BaseBean.class);
        }
        return null;
    }

}
