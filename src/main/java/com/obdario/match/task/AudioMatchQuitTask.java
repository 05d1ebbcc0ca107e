/*
 * Posts quitAudioMatch through MatchRequests on a background thread and parses the reply into a
 * BaseBean. A failed request returns null before any parsing.
 */
package com.obdario.match.task;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 退出语音速配（从匹配入口切换时）：结果（BaseBean）交给回调，请求失败时不回调。
 */
public class AudioMatchQuitTask extends CallbackAsyncTask2<String, Integer, BaseBean> {

    public AudioMatchQuitTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        // Execution arguments are ignored; the request carries no form fields.
        String body = MatchRequests.post("quitAudioMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, BaseBean.class);
    }
}
