/*
 * Fetches the permission configuration for signatures and parses it into a SingsoundConfResult,
 * taking no input from its params.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.SingsoundConfResult;

import org.json.JSONException;

/**
 * @Description: 获取签名权限配置参数
 */
public class SingsoundConfTask extends BaseAsyncTask<String, Integer, SingsoundConfResult> {

    public SingsoundConfTask(AsyncTaskCallback<SingsoundConfResult> listener) {
        super(listener);
    }

    @Override
    protected SingsoundConfResult doInBackground(String... params) throws JSONException {
        SingsoundConfResult singsoundConfResult = null;
        // Starts as null rather than empty, so after a failed call the log line reads result:null
        // before the blank check returns null.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getSingsoundConf();
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // The raw body is written to the debug log under the base class's tag on every run,
        // whatever the outcome.
        Logger2.debug(tag, "result:" + result);
        if (StringUtils2.isBlank(result)) {
            singsoundConfResult = null;
        } else {
            singsoundConfResult = MallListTask.parseJson(result, SingsoundConfResult.class);
        }
        return singsoundConfResult;
    }
}
