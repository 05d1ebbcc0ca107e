package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

/**
 * Fetches a configured name through getCpConfigName for titleId and yields a BaseBean.
 */
public class CpTitleTask extends CpBaseTask<String, String, BaseBean> {
    private String titleId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpTitleTask(AsyncTaskCallback<BaseBean> callback, String titleId) {
        super(callback);
        this.titleId = titleId;
    }

    @Override
    protected BaseBean doRequest(String... strings) throws JSONException {

        // The execute arguments are ignored.
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpConfigName(titleId);
        String content = "";
        // A failed request, a non-200 code or an empty body return null, so the callback must
        // handle null.
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, BaseBean.class);
        }

        return null;
    }

}
