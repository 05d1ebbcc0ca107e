/*
 * Requests the frame mall listing on a background task and parses the response data into an
 * AvatarFrameMallResult.
 */
package com.obdario.avatarframe.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.JsonUtils;
import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;

import org.json.JSONException;

public class AvatarFrameMallTask extends BaseAsyncTask<Void, Integer, AvatarFrameMallResult> {

    /**
     * Despite its name, the presenter fills this with a user id, which is sent unchanged as the
     * mall request's argument.
     */
    private String frameId;

    public AvatarFrameMallTask(AsyncTaskCallback<AvatarFrameMallResult> callback, String frameId) {
        super(callback);
        this.frameId = frameId;
    }

    @Override
    protected AvatarFrameMallResult doInBackground(Void... voids) throws JSONException {
        // Only a successful response with code 200 and non-blank data is parsed; anything else
        // returns null.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getAvatarFrameMall(frameId);
        if (response.success) {
            if (response.code == 200) {
                result = response.data;
            }
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        return JsonUtils.fromJson(result, AvatarFrameMallResult.class);
    }
}
