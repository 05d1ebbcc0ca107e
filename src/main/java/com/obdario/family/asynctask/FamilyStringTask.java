/*
 * Uploads a family attachment and delivers the raw response text to a ResultListener2 under
 * "resultStr" with code 101. An empty or failed response becomes "". An optional cache flag chosen
 * at construction is passed to the upload.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyStringTask extends AsyncTask<String, Integer, String> {
    private ResultListener2 resultListener = null;
    /**
     * Stays false when the one-argument constructor is used, because boolean fields default to
     * false.
     */
    private boolean useCache;

    public FamilyStringTask(ResultListener2 listener) {
        this.resultListener = listener;
    }

    public FamilyStringTask(ResultListener2 listener, boolean isUserCache) {
        this.resultListener = listener;
        this.useCache= isUserCache;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String ... param) {
        // The first two execute strings are forwarded in order, along with the cache flag. At
        // least two must be supplied.
        HttpClient.ApiResponse httpResult = ApiRequests.uploadFamilyAttachment(param[0], param[1],useCache);
        String result = null;
        if(httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        if (StringUtils2.isEmptyValue(result)) {
            return "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", result);
        if (resultListener != null) {
            // Code 101 matches FamilyPageTask's code, so a shared listener cannot tell the two
            // results apart by code alone.
            resultListener.onSuccess3(101, resultMap);
        }
    }
}
