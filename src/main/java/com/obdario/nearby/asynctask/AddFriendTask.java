/*
 * Sends an add-friend request in the background for the value in params[0] and parses the response
 * body into a BaseBean. The listener held by CallbackAsyncTask2 is called only when it exists and
 * a bean was produced. No argument, a failed request, a non-200 code or an empty body all yield
 * null, so no callback fires in those cases.
 */
package com.obdario.nearby.asynctask;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class AddFriendTask extends CallbackAsyncTask2<String, Integer, BaseBean> {

    public AddFriendTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        if (params.length < 1){
            return null;
        }
        String resultStr = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.addFriend(params[0]);
        // Both the transport flag and an HTTP 200 are required; otherwise resultStr stays null and
        // the empty check below returns null.
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        if (StringUtils2.isEmptyValue(resultStr)){
            return null;
        }

        return gson.fromJson(resultStr, BaseBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull BaseBean result) {
        if (listener != null && result != null){
            listener.doAfterAscTask(result);
        }
    }
}
