/*
 * Fetches STS credentials in the background and parses the body into AliOssHelper.StsInfo, leaving
 * delivery to the BaseAsyncTask callback.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

public class StsInfoTask extends BaseAsyncTask<String, Integer, AliOssHelper.StsInfo> {

    public StsInfoTask(AsyncTaskCallback<AliOssHelper.StsInfo> callback) {
        super(callback);
    }

    @Override
    protected AliOssHelper.StsInfo doInBackground(String ... parms) {
        String resultStr = null;
        HttpClient.ApiResponse res = ApiRequests.getSts();
        if(res.success && res.statusCode == 200) {
            resultStr = res.content;
        }
        // A failed request, non-200 status or empty body returns null, so the callback must handle
        // a null StsInfo.
        if (StringUtils2.isNotEmpty(resultStr)) {
            return JsonHelper.fromJson(resultStr, AliOssHelper.StsInfo.class);
        }
        return null;
    }
}
