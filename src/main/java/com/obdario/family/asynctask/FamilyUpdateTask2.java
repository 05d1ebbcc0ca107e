/*
 * Sends an agree-to-quit-family request from four positional string arguments in the background
 * and hands the raw reply text to a ResultListener2 under "resultStr" with code 103.
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyUpdateTask2 extends AsyncTask<String, Integer, String> {
    private ResultListener2 callback = null;

    public FamilyUpdateTask2(ResultListener2 callback) {
        this.callback = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        // execute must supply at least four strings, in the order agreeQuitFamily takes them.
        HttpClient.ApiResponse updatefamilylist = ApiRequests.agreeQuitFamily(param[0], param[1], param[2], param[3]);

        String result = null;
        if (updatefamilylist.success && updatefamilylist.code == 200) {
            result = updatefamilylist.content;
        }

        // A failed or empty reply reaches the listener as an empty string, not null.
        return StringUtils2.isEmptyValue(result) ? "" : result;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", resultStr);
        if (callback != null) {
            callback.onSuccess3(103, map);
        }
    }

}
