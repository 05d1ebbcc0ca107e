/*
 * Sends tagType through ApiRequests.uploadPushLog in the background. It parses the reply into a
 * CommonTagBean with the gsonParser inherited from TagPopupAsyncTask.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagTask3 extends TagPopupAsyncTask<Void,Integer,CommonTagBean> {
    /**
     * Always replaced by the constructor's type argument.
     */
    private String tagType = "";

    public CommonTagTask3(AsyncTaskCallback<CommonTagBean> callback, String type) {
        super(callback);
        this.tagType = type;
    }


    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.uploadPushLog(tagType);
        // Only a successful call with code 200 and a non-blank body is parsed; every other path
        // returns null.
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.data;
            if (StringUtils2.isBlank(result)) {
                return null;
            }
            return gsonParser.fromJson(result, CommonTagBean.class);
        }
        return null;
    }
}
