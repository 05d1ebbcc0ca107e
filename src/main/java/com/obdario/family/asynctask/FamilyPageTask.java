/*
 * Fetches a page of the family list for exits, returning raw text to a ResultListener2 under
 * "resultStr" with code 101. Failures become an empty string.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyPageTask extends AsyncTask<Integer, Integer, String> {
    private ResultListener2 resultListener = null;

    public FamilyPageTask(ResultListener2 listener) {
        this.resultListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... param) {
        // execute needs at least two Integer values, forwarded in order to getQuitFamilyList.
        // Fewer values throw ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse httpResult = ApiRequests.getQuitFamilyList(param[0], param[1]);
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
            // Code 101 is also what FamilyStringTask reports. A listener shared by both must tell
            // them apart some other way.
            resultListener.onSuccess3(101, resultMap);
        }
    }
}
