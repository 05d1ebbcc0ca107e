/*
 * Fetches one frame's details on a background task and parses them into an AvatarFrameInfoResult.
 * A static flag records whether an info load is in progress and is cleared once the task finishes.
 */
package com.obdario.avatarframe.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.JsonUtils;
import com.obdario.avatarframe.bean.result.AvatarFrameInfoResult;

import org.json.JSONException;

public class AvatarFrameInfoTask extends BaseAsyncTask<Void, Integer, AvatarFrameInfoResult> {

    /**
     * The flag is static and volatile, so every instance shares it and it is visible across
     * threads. This class only ever writes false to it.
     */
    public static volatile boolean infoLoading = false; //标识头像框详情
    private String frameId;

    public AvatarFrameInfoTask(AsyncTaskCallback<AvatarFrameInfoResult> callback, String frameId) {
        super(callback);
        this.frameId = frameId;
    }

    @Override
    protected AvatarFrameInfoResult doInBackground(Void... voids) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getMyAvatarFrameInfo(frameId);
        if (response.success) {
            if (response.code == 200) {
                result = response.data;
            }
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        return JsonUtils.fromJson(result, AvatarFrameInfoResult.class);
    }

    @Override
    protected void onPostExecute(AvatarFrameInfoResult avatarFrameInfoResult) {
        // The flag is cleared before the base class's post-execute step, so it already reads false
        // when that step runs, whether the result is null or parsed.
        infoLoading = false;
        super.onPostExecute(avatarFrameInfoResult);
    }
}
