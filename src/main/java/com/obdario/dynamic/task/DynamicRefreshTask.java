/*
 * Sends ApiRequests.deleteBlog for the id in the first execute parameter, and reports the raw
 * response text to the listener under the key "resultStr" with callback id 1.
 */
package com.obdario.dynamic.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.view.DynamicListFragmentNew;

import java.util.HashMap;
import java.util.Map;

public class DynamicRefreshTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;

    public DynamicRefreshTask(ResultListener2 listener ) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.deleteBlog(params[0]);
        String resultStr = null;
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        }
        // A failed request or empty body becomes "" rather than null, so a non-null listener
        // receives a string, never null.
        if (StringUtils2.isEmptyValue(resultStr))return "";
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", resultStr);
        // once: a DynamicListFragmentNew is a listener too, and a second call removed its row again
        if (listener != null && listener instanceof DynamicListFragmentNew) {
            listener.onSuccess3(1, map);
        } else if (listener!=null){
           listener.onSuccess3(1, map);
        }
    }


}
