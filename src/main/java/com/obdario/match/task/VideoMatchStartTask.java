/*
 * Posts startVideoMatch with no parameters and parses the reply into a VideoMatchStartBean. A
 * failed or non-200 request returns null instead of a bean.
 */
package com.obdario.match.task;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.match.entity.VideoMatchStartBean;

/**
 * 开始视频速配：结果（VideoMatchStartBean）交给回调，请求失败时不回调。
 */
public class VideoMatchStartTask extends CallbackAsyncTask2<String, Integer, VideoMatchStartBean> {

    public VideoMatchStartTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected VideoMatchStartBean doInBackground(String... params) {
        String body = MatchRequests.post("startVideoMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, VideoMatchStartBean.class);
    }
}
