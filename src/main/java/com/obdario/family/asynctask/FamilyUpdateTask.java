/*
 * Sends a family update and delivers the raw response text to a ResultListener2 under "resultStr"
 * with code 102. The family id always comes from the constructor. The member id is optional and
 * stays null with the two-argument constructor. Failed or empty responses arrive as "".
 */
package com.obdario.family.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class FamilyUpdateTask extends AsyncTask<String, Integer, String> {
    private ResultListener2 resultListener = null;
    private String familyId;
    /**
     * Null unless the three-argument constructor is used, and it is passed to updateFamily either
     * way.
     */
    private String memberId;

    public FamilyUpdateTask(ResultListener2 listener, String familyId) {
        this.resultListener = listener;
        this.familyId = familyId;
    }
    public FamilyUpdateTask(ResultListener2 listener, String familyId, String memberId) {
        this.resultListener = listener;
        this.familyId = familyId;
        this.memberId = memberId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String ... param) {
        // The first two execute strings go first, followed by the constructor's family and member
        // ids. At least two strings are required.
        HttpClient.ApiResponse httpResult = ApiRequests.updateFamily(param[0], param[1],familyId,memberId);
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
            resultListener.onSuccess3(102, resultMap);
        }
    }
}
