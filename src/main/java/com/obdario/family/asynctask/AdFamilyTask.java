/*
 * Fetches the family advertisement in the background and parses the response into an AdFamilyBean.
 * A failed request, a non-200 status or an empty body all give null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.data.bean.AdFamilyBean;

import org.json.JSONException;

public class AdFamilyTask extends BaseAsyncTask<String, Integer, AdFamilyBean> {

    public AdFamilyTask(AsyncTaskCallback<AdFamilyBean> callback) {
        super(callback);
    }

    @Override
    protected AdFamilyBean doInBackground(String... param) throws JSONException {
        HttpClient.ApiResponse httpResult = ApiRequests.getFamilyAd();
        String result = "";
        // Both the transport success flag and HTTP 200 are required. Any other case leaves result
        // empty, and the method returns null.
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            AdFamilyBean adFamilyBean = jsonParser.parse(result, AdFamilyBean.class);
            // 404 视为正常结果
            if (adFamilyBean.getErrno() == 404) {
                // With errno reset to 0, callers that treat errno 0 as success handle this
                // response like a normal result.
                adFamilyBean.errno = 0;
            }
            return adFamilyBean;
        } else {
            return null;
        }
    }
}
