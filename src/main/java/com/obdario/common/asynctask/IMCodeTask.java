/*
 * Requests a code for the given type code and phone number in the background and parses the reply
 * into an IMCodeResult. Both values come from the constructor; the params given to execute are
 * ignored.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.IMCodeResult;

import org.json.JSONException;

public class IMCodeTask extends BaseAsyncTask<Integer, String, IMCodeResult> {
    private int typeCode;
    private String phoneNumber;

    public IMCodeTask(int typeCode, String phoneNumber, AsyncTaskCallback<IMCodeResult> callback) {
        super(callback);
        this.typeCode = typeCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected IMCodeResult doInBackground(Integer... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.callPlanYunxinCode(typeCode, phoneNumber);
        // A failed or non-200 request leaves result as "", so it ends as null like an empty body.
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            // A new GsonParser is built for each run here instead of using the inherited
            // gsonParser.
            return new GsonParser().fromJson(result, IMCodeResult.class);
        }
        return null;
    }
}
