/*
 * Submits an answer through the answerTruth API with the two execute parameters. It hands the raw
 * reply text to a weakly held ResultListener2 under code 11 and key "result".
 */
package com.obdario.chat.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RequestStringAsyncTask extends AsyncTask<String, Integer, String> {
    private WeakReference<ResultListener2> listenerRef;

    public RequestStringAsyncTask(ResultListener2 listener) {
        listenerRef = new WeakReference<ResultListener2>(listener);
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.answerTruth(params[0], params[1]);
        String result = (response.success && response.statusCode == 200) ? response.body : null;

        // Failure becomes an empty string, so the listener always gets a non-null result, and ""
        // is how failure shows.
        return result != null ? result :"";
    }

    @Override
    protected void onPostExecute(String param) {
        super.onPostExecute(param);
        Map<String,Object> map = new HashMap<>();
        map.put("result",param);
        if(listenerRef!=null){
            ResultListener2 listener = listenerRef.get();
            // Any live listener type is notified here, unlike the blog and blur tasks, which
            // accept only NewChatActivity.
            if(listener!=null){
                listener.onSuccess3(11,map);
            }
        }
    }
}
