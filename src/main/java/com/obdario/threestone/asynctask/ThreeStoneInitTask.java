/*
 * Background task that loads initial data from a user, token and session;
 * ThreeStonePresenterImpl.loadInitData runs it and hands the parsed ThreeStoneInitBean to the
 * publish view.
 */
package com.obdario.threestone.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.threestone.model.ThreeStoneInitBean;

import org.json.JSONException;

/**
 * 获取ThreeStone初始化数据任务
 */
public class ThreeStoneInitTask extends TagPopupAsyncTask<Void, Integer, ThreeStoneInitBean> {

    private String userId;
    private String token;
    private String sessionId;

    public ThreeStoneInitTask(AsyncTaskCallback<ThreeStoneInitBean> ascCallback, String userId, String token, String sessionId) {
        super(ascCallback);
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
    }

    @Override
    protected ThreeStoneInitBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.initKarmaStone(userId, token, sessionId);
        // A failed call, a code other than 200 or a blank body returns null, and the presenter
        // then calls neither onInitSuccess nor onInitError.
        if (apiResponse.success && apiResponse.code == 200) {
            String result = apiResponse.body;
            if (!StringUtils2.isBlank(result)) {
                return JsonParser.fromJson(result, ThreeStoneInitBean.class);
            }
        }
        return null;
    }

}
