/*
 * Calls dissolveWatch for params[0] and, on a 200 response, reads errno and content from the JSON
 * body into fields. onPostExecute always reports them to the listener with code 1, so the listener
 * tells outcomes apart by errno alone.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.tools.AppLogs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 解除我对别人的守护
 *
 */
public class RemoveGuardTask extends AsyncTask<String,Void,Void> {

    private ResultListener2 listener;
    /**
     * Stays -1 on a failed request, a non-200 code, an empty body or a body without "errno", so -1
     * marks no usable reply.
     */
    private int errno  = -1;//解除状态
    private String content = "";

    public RemoveGuardTask(ResultListener2 listener){
        this.listener = listener ;
    }

    @Override
    protected Void doInBackground(String... params) {

        String resultStr = "" ;
        HttpClient.ApiResponse apiResponse = ApiRequests.dissolveWatch(params[0]);

        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
            AppLogs.logWarningWithTag("devtag","解除我对别人的守护返回:"+resultStr);

            // A parse error is swallowed. For a body of {"errno":0} with no content key, errno
            // becomes 0, getString then throws, and content stays "".
            try {
                if (!StringUtils2.isEmptyValue(resultStr)){
                    JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr,false) ;

                    if (jsonObject!=null && jsonObject.has("errno")){
                        errno = jsonObject.getInt("errno");
                        content = jsonObject.getString("content");
                    }
                }
            } catch (Exception e){

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        Map<String, Object> params = new HashMap<>();
        params.put("errno", errno);
        params.put("content", content);
        if (null != listener) {
            listener.onSuccess3(1, params);
        }

    }
}
