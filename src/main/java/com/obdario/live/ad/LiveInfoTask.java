/*
 * Asks the server for the live status of the identifier passed as the first argument and hands the
 * raw body to a ResultListener2. Failure, a non-200 status or an empty body all become "". In
 * onPostExecute the string is put under "resultStr" and reported with code 106.
 */
package com.obdario.live.ad;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class LiveInfoTask  extends AsyncTask<String,Void,String> {
    private ResultListener2 listener = null;

    public LiveInfoTask(ResultListener2 listener2){
        this.listener = listener2;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient.ApiResponse resultDataHttpResponse;
        String response = null;
        resultDataHttpResponse = ApiRequests.getLiveStatus(strings[0]);
        if (resultDataHttpResponse.success && resultDataHttpResponse.statusCode == 200) {
            response = resultDataHttpResponse.body;
        }
        // This maps the empty cases to "", so listeners never receive a null "resultStr".
        if (StringUtils2.isEmptyValue(response)) {
            return "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("resultStr",s);
        if (this.listener != null) {
            // Code 106 identifies this task's result to a listener shared with other tasks, such
            // as the hot-ad task that uses 102.
            this.listener.onSuccess3(106,params);
        }
    }
}
