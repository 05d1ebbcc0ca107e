/*
 * Sends a frame action request for one frame id on a background task. The response data is parsed
 * into an AvatarFrameActionResult for the callback supplied at construction.
 */
package com.obdario.avatarframe.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.JsonUtils;
import com.obdario.avatarframe.bean.result.AvatarFrameActionResult;

import org.json.JSONException;

public class AvatarFrameActionTask extends BaseAsyncTask<Void, Integer, AvatarFrameActionResult> {

    private String frameId;

    public AvatarFrameActionTask(AsyncTaskCallback<AvatarFrameActionResult> callback, String frameId) {
        super(callback);
        this.frameId = frameId;
    }

    @Override
    protected AvatarFrameActionResult doInBackground(Void... voids) throws JSONException {
        // result stays null unless the request succeeded with code 200. A failed call, any other
        // code, or blank data therefore all end in a null return instead of a parse attempt.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.setMyAvatarFrameAction(frameId);
        if (response.success) {
            if (response.code == 200) {
                result = response.data;
            }
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        return JsonUtils.fromJson(result, AvatarFrameActionResult.class);
    }
}
