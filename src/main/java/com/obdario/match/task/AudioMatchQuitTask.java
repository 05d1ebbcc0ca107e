package com.obdario.match.task;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.match.entity.AudioMatchQuitBean;

/**
 * 退出语音速配（从匹配入口切换时）：结果（AudioMatchQuitBean）交给回调，请求失败时不回调。
 */
public class AudioMatchQuitTask extends CallbackAsyncTask2<String, Integer, AudioMatchQuitBean> {

    public AudioMatchQuitTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected AudioMatchQuitBean doInBackground(String... params) {
        String body = MatchRequests.post("quitAudioMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, AudioMatchQuitBean.class);
    }
}
