/*
 * Fetches the user's own super-number data for a userId and key given at construction, and parses
 * it into a MySuperNumResult with the inherited gsonParser. It returns null when the request
 * fails, the code is not 200, or the body is blank.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.MySuperNumResult;

import org.json.JSONException;

public class SuperNumTask extends BaseAsyncTask<String, String, MySuperNumResult> {
    private String userId;
    private String key;

    public SuperNumTask(AsyncTaskCallback<MySuperNumResult> callback, String userId, String key) {
        super(callback);
        this.userId = userId;
        this.key = key;
    }

    @Override
    protected MySuperNumResult doInBackground(String... strings) throws JSONException {
        // Both stored values are sent as they are; the execute parameters are ignored.
        HttpClient.HttpResponse httpResponse = ApiRequests.getMySuperNum(userId, key);
        String result = null;
        if(httpResponse.status && httpResponse.code == 200){
            result = httpResponse.responseString;
        }
        return StringUtils2.isBlank(result) ? null : gsonParser.fromJson(result, MySuperNumResult.class);
    }
}
