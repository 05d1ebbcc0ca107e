/*
 * Loads a user's avatar frame list of a given type in the background and returns it parsed as a
 * MineAvatarFrameResult, or null.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.MineAvatarFrameResult;

import org.json.JSONException;

/**
 * 我的头像框
 */
public class MineAvatarFrameTask extends BaseAsyncTask<Void, Integer, MineAvatarFrameResult> {

    /**
     * Both fields go to getMyAvatarFrameList unchanged.
     */
    private String userId;
    private String frameType;

    public MineAvatarFrameTask(AsyncTaskCallback<MineAvatarFrameResult> listener, String userId, String frameType) {
        super(listener);
        this.userId = userId;
        this.frameType = frameType;
    }

    @Override
    protected MineAvatarFrameResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getMyAvatarFrameList(userId, frameType);
        // The body is parsed only when three things hold together: the call succeeded, the status
        // is exactly 200 and the body is non-empty. For example, a 200 reply with an empty body
        // gives null.
        if (response.success && response.code == 200 && TextUtil.isNotEmpty(response.body)) {
            return parser.fromJson(response.body, MineAvatarFrameResult.class);
        }
        return null;
    }

}
