/*
 * Fetches the task popup guide for the given user id in the background and parses it into
 * ShowTaskAnimationBean, or null when the request fails or the body is empty. A static running
 * flag shared by all instances is cleared when a run finishes.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.ShowTaskAnimationBean;

import org.json.JSONException;

/**
 * 显示动画Task
 */
public class ShowTaskAnimationTask extends TagPopupAsyncTask<Void, Integer, ShowTaskAnimationBean> {
    /**
     * Shared by every instance; this class only clears it, so setting it to true is left to
     * whoever starts the task.
     */
    public static boolean running = false;
    private String userId;
    public ShowTaskAnimationTask(AsyncTaskCallback<ShowTaskAnimationBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected ShowTaskAnimationBean doInBackground(Void... voids) throws JSONException {
        ApiResponse response = ApiRequests.getTaskPopupGuide(userId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;

        }
        if (StringUtils2.isNotEmpty(result)) {
            return GsonHelper.fromJson(result, ShowTaskAnimationBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(ShowTaskAnimationBean resultBean) {
        // Cleared before super.onPostExecute, so code reached from there already sees running as
        // false.
        running = false;
        super.onPostExecute(resultBean);
    }
}
