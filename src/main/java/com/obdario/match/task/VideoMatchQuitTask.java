package com.obdario.match.task;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.match.entity.VideoMatchQuitBean;

/**
 * 退出视频速配：结果（VideoMatchQuitBean）交给回调，请求失败时不回调。
 */
public class VideoMatchQuitTask extends CallbackAsyncTask2<String, Integer, VideoMatchQuitBean> {

    public VideoMatchQuitTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected VideoMatchQuitBean doInBackground(String... params) {
        String body = MatchRequests.post("quitVideoMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, VideoMatchQuitBean.class);
    }
}
