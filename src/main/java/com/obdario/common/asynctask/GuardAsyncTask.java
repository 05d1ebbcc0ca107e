/*
 * Fetches one user's guard data off the main thread by calling watchUserFrom with the stored user
 * id and extra value, then parses the response body into a GuardBean. The result is null when the
 * request fails, the status is not 200, or the body is blank.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.GuardBean;

import org.json.JSONException;

public class GuardAsyncTask extends BaseAsyncTask<String,Integer,GuardBean>
{

    private String userId;
    /**
     * Defaults to an empty string, so the two-argument constructor passes "" rather than null to
     * watchUserFrom.
     */
    private String extra="";

    public GuardAsyncTask(AsyncTaskCallback<GuardBean> callback, String userId)
    {
        super(callback);
        this.userId = userId;
    }

    public GuardAsyncTask(AsyncTaskCallback<GuardBean> callback, String userId,String extra)
    {
        super(callback);
        this.userId = userId;
        this.extra = extra;
    }

    @Override
    protected GuardBean doInBackground(String... aParams) throws JSONException
    {
        String content = null;
        HttpClient.ApiResponse apiResponse = ApiRequests.watchUserFrom(userId,extra);
        // Only a successful call with status 200 supplies a body; any other response leaves
        // content null, so the method returns null instead of trying to parse it.
        if(apiResponse.success && apiResponse.code == 200){
            content = apiResponse.body;
        }

        if(StringUtil.isBlank(content)){
            return null;
        }else{
            return JsonParser.fromJson(content, GuardBean.class);
        }
    }
}
