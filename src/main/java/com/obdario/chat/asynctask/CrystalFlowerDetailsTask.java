/*
 * Loads crystal flower details from a request URL in the background. The body is kept only for a
 * successful response with code 200 and is parsed with BeanParser; an empty body gives a null
 * result.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

public class CrystalFlowerDetailsTask extends TagPopupAsyncTask<Void, Integer, CrystalFlowerDetailsResult> {

    /**
     * Static, so one flag covers every instance; this class only ever sets it to false, in
     * onPostExecute, before the result is passed on.
     */
    public static volatile boolean isRunning = false;
    private String requestUrl;

    public CrystalFlowerDetailsTask(String requestUrl, AsyncTaskCallback<CrystalFlowerDetailsResult> callback) {
        super(callback);
        this.requestUrl = requestUrl;
    }

    @Override
    protected CrystalFlowerDetailsResult doInBackground(Void... aVoid) throws JSONException {
        String result = "";
        ApiResponse apiResponse = ApiRequests.getLoveCrystalDetail(requestUrl);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.body;
        }
        CrystalFlowerDetailsResult bean = null;
        // This is a non-empty check rather than a blank check, so a whitespace-only body still
        // reaches the parser.
        if (StringUtils2.isNotEmpty(result)) {
            bean = BeanParser.fromJson(result, CrystalFlowerDetailsResult.class);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(CrystalFlowerDetailsResult bean) {
        isRunning = false;
        super.onPostExecute(bean);
    }
}
