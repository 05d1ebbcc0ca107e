/*
 * Loads details for one page id through ApiRequests.getCpUnfoldScreenCurrent and parses them into
 * a CpUnfoldScreenDetailsPageResult.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;

import org.json.JSONException;

public class CpUnfoldScreenDetailsTask extends CpBaseTask<String, String, CpUnfoldScreenDetailsPageResult> {
    private String pageId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpUnfoldScreenDetailsTask(AsyncTaskCallback<CpUnfoldScreenDetailsPageResult> callback, String pageId) {
        super(callback);
        this.pageId = pageId;
    }

    /**
     * content begins as an empty string and is replaced only by the body of a successful 200
     * reply; if it is still null or empty afterwards, the method returns null without parsing. The
     * String varargs are ignored.
     */
    @Override
    protected CpUnfoldScreenDetailsPageResult doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpUnfoldScreenCurrent(pageId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpUnfoldScreenDetailsPageResult.class);
        }

        return null;
    }

}
