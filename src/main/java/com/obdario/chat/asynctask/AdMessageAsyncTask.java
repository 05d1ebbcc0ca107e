/*
 * Fetches the ad message from the server and reports it to an AsyncTaskCallback. doInBackground
 * returns null unless the response was successful with status 200 and a non-blank body; otherwise
 * Gson parses the body into AdMessageBean. onPostExecute then branches on the bean's errno: 0 goes
 * to the success callback, and any other value is copied with its content into the inherited
 * errorResult and sent to the error callback.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.AdMessageBean;

import org.json.JSONException;

public class AdMessageAsyncTask extends BaseAsyncTask<String, Integer, AdMessageBean> {
    public AdMessageAsyncTask(AsyncTaskCallback<AdMessageBean> callback) {
        super(callback);
    }

    @Override
    protected AdMessageBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getAdMessage();
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        if(StringUtils2.isBlank(responseContent)){
            return null;
        }
        return gsonParser.fromJson(responseContent, AdMessageBean.class);
    }

    @Override
    protected void onPostExecute(AdMessageBean adMessageBean) {
        // A null bean, from a failed request or a blank body, ends the task with no callback at
        // all, neither success nor error.
        if(callback==null||adMessageBean==null){
            return;
        }
        if (adMessageBean.getErrno() == 0){
            callback.doAfterAscTaskSuccess(adMessageBean);
        } else {
            errorResult.setErrno(adMessageBean.getErrno());
            errorResult.setContent(adMessageBean.getContent());
            callback.doAfterAscTaskError(errorResult);
        }
    }
}
