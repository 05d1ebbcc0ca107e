/*
 * Loads a frame's pay options through the frame detail request on a TagPopupAsyncTask and parses
 * them into an AvatarFramePayResult. A static loading flag is cleared when the task is done.
 */
package com.obdario.avatarframe.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.JsonUtils;
import com.obdario.avatarframe.bean.result.AvatarFramePayResult;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

public class AvatarFramePayTask extends TagPopupAsyncTask<Void, Integer, AvatarFramePayResult> {

    /**
     * The flag is shared across all instances and threads. This class resets it to false in
     * onPostExecute and never sets it to true.
     */
    public static volatile boolean payLoading = false; //标识头像框购买支付选项
    private String frameId;

    public AvatarFramePayTask(AsyncTaskCallback<AvatarFramePayResult> callback, String frameId) {
        super(callback);
        this.frameId = frameId;
    }

    @Override
    protected AvatarFramePayResult doInBackground(Void... voids) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.getAvatarFrameDetail(frameId);
        if (response.success) {
            if (response.code == 200) {
                result = response.data;
            }
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        return JsonUtils.fromJson(result, AvatarFramePayResult.class);
    }

    @Override
    protected void onPostExecute(AvatarFramePayResult avatarFramePayResult) {
        // The reset runs before the base post-execute step, so the flag is false there for both
        // null and parsed results.
        payLoading = false;
        super.onPostExecute(avatarFramePayResult);
    }
}
