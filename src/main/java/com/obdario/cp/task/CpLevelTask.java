/*
 * Loads data for the given level id through ApiRequests.getCpHomeLevel and parses it into a
 * CpLevelBean.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpLevelBean;

import org.json.JSONException;

public class CpLevelTask extends CpBaseTask<String, String, CpLevelBean> {
    private String levelId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpLevelTask(AsyncTaskCallback<CpLevelBean> callback, String levelId) {
        super(callback);
        this.levelId = levelId;
    }

    /**
     * Reads content only from a successful reply with code 200; if that leaves it null or empty,
     * no parsing happens and null is returned. The String varargs are ignored.
     */
    @Override
    protected CpLevelBean doRequest(String... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpHomeLevel(levelId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpLevelBean.class);
        }

        return null;
    }
}
