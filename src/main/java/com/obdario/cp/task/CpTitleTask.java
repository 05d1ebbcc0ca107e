/*
 * Fetches a name for one title id through ApiRequests.getCpConfigName and parses it into a
 * CpTitleBean.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpTitleBean;

import org.json.JSONException;

public class CpTitleTask extends CpBaseTask<String, String, CpTitleBean> {
    private String titleId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpTitleTask(AsyncTaskCallback<CpTitleBean> callback, String titleId) {
        super(callback);
        this.titleId = titleId;
    }

    /**
     * The response body is kept only when success is true and code is 200; a null or empty body
     * after that still returns null rather than calling JsonUtil. The String varargs are ignored.
     */
    @Override
    protected CpTitleBean doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpConfigName(titleId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpTitleBean.class);
        }

        return null;
    }

}
