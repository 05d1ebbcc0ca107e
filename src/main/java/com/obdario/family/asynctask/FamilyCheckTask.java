/*
 * Runs a family check request and hands the raw response text to a ResultListener2 as "resultStr",
 * with code 100. A failed or empty response is delivered as an empty string instead of null.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyCheckTask extends AsyncTask<String, Integer, String> {
    private ResultListener2 resultListener = null;
    private String familyId;

    public FamilyCheckTask(ResultListener2 listener) {
        this.resultListener = listener;
        // No other code in this class assigns familyId, so every request is sent with an empty
        // family id.
        this.familyId = "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String ... param) {
        // Both the family id and the user id are sent as empty strings. The execute arguments are
        // not used.
        HttpClient.ApiResponse httpResult = ApiRequests.checkFamily(familyId,"");
        String result = null;
        if(httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        if (StringUtils2.isEmptyValue(result)) {
            // Listeners get "" rather than null, so they can test emptiness without a null check.
            return "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", result);
        if (resultListener != null) {
            // Code 100 is also the code FamilyQueryTask reports. A listener shared by both cannot
            // tell the two results apart by code alone.
            resultListener.onSuccess3(100, resultMap);
        }
    }
}
