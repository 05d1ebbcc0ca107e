/*
 * Background task that fetches one page of ThreeStone data, passing page, page size, sort type and
 * filter through to the request. It returns the parsed ThreeStoneBean for
 * ThreeStonePresenterImpl.loadThreeStone.
 */
package com.obdario.threestone.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.threestone.model.ThreeStoneBean;

import org.json.JSONException;

/**
 * 获取ThreeStone数据任务
 */
public class ThreeStoneTask extends TagPopupAsyncTask<Void, Integer, ThreeStoneBean> {

    private String userId;
    private String token;
    /**
     * Passed through as given: this task does no paging arithmetic or range checks, so the caller
     * chooses both the page number and its size.
     */
    private int page;
    private int pageSize;
    private String sortType;
    private String filter;

    public ThreeStoneTask(AsyncTaskCallback<ThreeStoneBean> ascCallback, String userId,
                          String token, int page, int pageSize,
                          String sortType, String filter) {
        super(ascCallback);
        this.userId = userId;
        this.token = token;

        this.page = page;
        this.pageSize = pageSize;
        this.sortType = sortType;
        this.filter = filter;
    }

    @Override
    protected ThreeStoneBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.fetchThreeStone(userId, token, page, pageSize, sortType, filter);
        // Null is returned unless the call succeeded with HTTP 200 and a non-blank body; the
        // presenter then forwards nothing to the list view.
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.body;
            if (!StringUtils2.isBlank(result)) {
                return JsonParser.fromJson(result, ThreeStoneBean.class);
            }
        }
        return null;
    }

}
