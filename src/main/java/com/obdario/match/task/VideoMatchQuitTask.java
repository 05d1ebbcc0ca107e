/*
 * Posts quitVideoMatch with no parameters and parses the reply into a BaseBean. A failed request
 * returns null before any parsing is tried.
 */
package com.obdario.match.task;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 退出视频速配：结果（BaseBean）交给回调，请求失败时不回调。
 */
public class VideoMatchQuitTask extends CallbackAsyncTask2<String, Integer, BaseBean> {

    public VideoMatchQuitTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        String body = MatchRequests.post("quitVideoMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, BaseBean.class);
    }
}
