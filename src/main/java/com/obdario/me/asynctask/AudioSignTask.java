/*
 * Uploads a voice signature, given as an audio URL and a duration, and parses the reply into an
 * AudioSignBean. On a successful parse it copies the sound fields into the shared user info held
 * by ApplicationBase. onPostExecute passes the bean to the callback only when it is not null, so a
 * failed request reaches no listener.
 */
package com.obdario.me.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.me.model.bean.audio.AudioSignBean;

import org.json.JSONException;

/**
 * 语音签名
 */
public class AudioSignTask extends CallbackAsyncTask2<String, String, AudioSignBean> {

    public AudioSignTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected AudioSignBean doInBackground(String... params) throws JSONException {
        // The audio URL and its duration are both needed; with fewer than two params the task
        // returns null and sends no request.
        if (params.length < 2) return null;
        String audioUrl = params[0];
        String audioTime = params[1];
        HttpClient.ApiResponse response = ApiRequests.uploadAudioSign(audioUrl, audioTime);
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }

        if (StringUtils2.isEmptyValue(result)) {
            return null;
        }
        AudioSignBean audioSignBean = MallListTask.parseJson(result, AudioSignBean.class);

        // User info changes only after a successful parse, and the duration saved is the caller's
        // audioTime, not a value from the reply.
        if(audioSignBean != null){
            ApplicationBase.getUserInfo().setSignsound(audioSignBean.getSignsound());
            ApplicationBase.getUserInfo().setSignsoundtime(audioTime);
            ApplicationBase.getUserInfo().setSignsoundstatus(audioSignBean.getSignsoundstatus());
        }
        return audioSignBean;
    }

    @Override
    protected void onPostExecute(AudioSignBean audioSignBean) {
        if (listener != null) {
            if(audioSignBean != null){
                listener.doAfterAscTask(audioSignBean);
            }
        }
    }
}
