/*
 * Tells the server to apply one frame by id on a background task and parses the reply into a plain
 * BaseBean, which the presenter uses only as a success signal.
 */
package com.obdario.avatarframe.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.JsonUtils;

import org.json.JSONException;

public class AvatarFrameUseTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String frameId;

    public AvatarFrameUseTask(AsyncTaskCallback<BaseBean> callback,
                                    String frameId) {
        super(callback);
        this.frameId = frameId;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        // A reply is parsed only when success is true, the code is 200 and the data is non-blank;
        // otherwise null is returned.
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.useAvatarFrame(frameId);
        if (response.success) {
            if (response.code == 200) {
                result = response.data;
            }
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        return JsonUtils.fromJson(result, BaseBean.class);
    }
}
