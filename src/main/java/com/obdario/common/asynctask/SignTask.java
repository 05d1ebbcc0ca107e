/*
 * Submits a sign-in for the user id given at construction and parses the reply into a
 * SignSuccessResultBean. It returns null when the request fails, the response is not 200 or the
 * body is blank.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.daily.data.SignSuccessResultBean;

public class SignTask extends BaseAsyncTask<String, Integer, SignSuccessResultBean>{

    private String userId;

    public SignTask(String userId,AsyncTaskCallback<SignSuccessResultBean> callback) {
        super(callback);
        this.userId = userId;
    }

    /**
     * This constructor leaves userId null, and doInBackground passes that null to the sign-in
     * request.
     */
    public SignTask(AsyncTaskCallback<SignSuccessResultBean> callback) {
        super(callback);
    }

    @Override
    protected SignSuccessResultBean doInBackground(String... strings) {
        HttpClient.ApiResponse response = ApiRequests.userSignIn(this.userId);
        String result = null;
        if(response.success&&response.code==200){
            result = response.data;
        }else{
            return null;
        }


        if(StringUtils2.isBlank(result)){
            return null;
        }

        GsonParser parser = new GsonParser();
        return parser.fromJson(result, SignSuccessResultBean.class);

    }
}
