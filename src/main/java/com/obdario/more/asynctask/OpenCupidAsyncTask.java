/*
 * Sends the open-cupid request for one user id given at construction and parses the reply into
 * OpenCupidBean; a failed call, a non-200 code or an empty body gives null.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.control.util.StringUtils2;

import org.json.JSONException;

public class OpenCupidAsyncTask extends BaseAsyncTask<String, Integer, OpenCupidAsyncTask.OpenCupidBean> {

    /**
     * User id sent to ApiRequests.openCupid.
     */
    private String userId;

    public OpenCupidAsyncTask(AsyncTaskCallback<OpenCupidBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected OpenCupidBean doInBackground(String... params) throws JSONException {
        ApiResponse ar = ApiRequests.openCupid(userId);
        String strResult = null;

        if (ar.success && ar.code == 200) {
            strResult = ar.data;
        }
        if (!StringUtils2.isEmpty(strResult)) {
            // A new GsonParser is created for each call.
            return new GsonParser().fromJson(strResult, OpenCupidBean.class);
        }
        return null;
    }

    /**
     * Adds no fields, so callers read only what BaseBean carries, such as errno.
     */
    public static class OpenCupidBean extends BaseBean{
        public OpenCupidBean() {}
    }
}
