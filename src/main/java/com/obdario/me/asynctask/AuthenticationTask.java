/*
 * Runs real-name verification for the name and ID number given to the constructor and parses the
 * reply with GsonParser into an AuthenticationResult.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.AuthenticationResult;

import org.json.JSONException;

/**
 * Title:AuthenticationTask
 * Description:实名认证
 */
public class AuthenticationTask extends BaseAsyncTask<Void, Void, AuthenticationResult> {
    private String name;
    private String idNumber;

    public AuthenticationTask(AsyncTaskCallback<AuthenticationResult> listener, String name, String idNumber) {
        super(listener);
        this.name = name;
        this.idNumber = idNumber;
    }


    @Override
    protected AuthenticationResult doInBackground(Void... params) throws JSONException {
        // A blank name or ID number returns null at once, so no request is sent.
        if (StringUtils2.isBlank(name) || StringUtils2.isBlank(idNumber)) {
            return null;
        }

        HttpClient.ApiResponse response = ApiRequests.authenticate(name, idNumber);
        String result = "";
        if (response.success && response.code==200) {
            result =response.body;
        }

        // A failed request or a status other than 200 leaves result empty, so it also ends here
        // with null; only a non-blank body reaches the parser.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return new GsonParser().fromJson(result, AuthenticationResult.class);
    }
}
