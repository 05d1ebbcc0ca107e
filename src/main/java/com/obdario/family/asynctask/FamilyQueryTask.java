/*
 * Fetches a page of the family list for joins and delivers the raw response text to a
 * ResultListener2 under "resultStr" with code 100. A failed or empty response arrives as "".
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyQueryTask extends AsyncTask<Integer, Integer, String> {
    private ResultListener2 resultListener = null;

    public FamilyQueryTask(ResultListener2 listener) {
        this.resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... param) {
        // Needs two Integer arguments, passed in order to getJoinFamilyList. Missing ones throw
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse httpResult = ApiRequests.getJoinFamilyList(param[0], param[1]);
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
            // Shares code 100 with FamilyCheckTask, so the code alone does not identify which
            // request finished.
            resultListener.onSuccess3(100, resultMap);
        }
    }
}
