/*
 * Sends a live-person photo check for the name and number held by the task and parses the reply
 * into an AuthenticityResult. The execute params are not read; the two fields set in the
 * constructor are the only inputs.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.util.StringUtils2;
import com.obdario.me.model.result.AuthenticityResult;

import org.json.JSONException;

/**
 * @Description: 真人认证拍照检测
 */
public class AuthenticityTask  extends BaseAsyncTask<String, Integer, AuthenticityResult> {
    private String authName;
    private String authNumber;

    public AuthenticityTask(String authName, String authNumber, AsyncTaskCallback<AuthenticityResult> listener) {
        super(listener);
        this.authName = authName;
        this.authNumber = authNumber;
    }
    @Override
    protected AuthenticityResult doInBackground(String... params) throws JSONException {
        
        HttpClient.ApiResponse response = ApiRequests.checkAuthenticity(authName, authNumber);
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }
        AuthenticityResult authenticityResult = null;
        // This StringUtils2 comes from the control.util package, unlike most tasks here; an empty
        // result from a failed call or a non-200 status gives null.
        if (!StringUtils2.isEmpty(result)){
            authenticityResult = MallListTask.parseJson(result, AuthenticityResult.class);
        }
        return authenticityResult;
    }
}
