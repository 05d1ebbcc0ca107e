/*
 * Calls the check-common API for the given user id on a background thread and parses the reply
 * into ShowAnimationBean, which becomes the task result; a failed request or an empty body gives
 * null.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.ShowAnimationBean;

import org.json.JSONException;

/**
 * 显示动画Task
 */
public class ShowAnimationTask extends TagPopupAsyncTask<Void, Integer, ShowAnimationBean> {

    private String userId;
    public ShowAnimationTask(AsyncTaskCallback<ShowAnimationBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected ShowAnimationBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.requestCheckCommon(userId);
        String result = null;
        // Without both the success flag and code 200, result stays null and the empty check below
        // returns null.
        if (response.success && response.code == 200) {
            result = response.data;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return GsonHelper.fromJson(result, ShowAnimationBean.class);
        }
        return null;
    }
}
