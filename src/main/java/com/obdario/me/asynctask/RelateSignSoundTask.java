/*
 * Fetches sign-sound data for the id given as the first execute argument and parses it with the
 * inherited gson into a RelateSignSoundBean. Because the key arrives through params rather than
 * the constructor, execute must receive at least one value. A failed call, a non-200 status or an
 * empty body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.AscTaskCallback;
import com.obdario.me.model.bean.RelateSignSoundBean;

public class RelateSignSoundTask extends CallbackAsyncTask2<String, Integer, RelateSignSoundBean> {
    public RelateSignSoundTask(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected RelateSignSoundBean runInBackground(String... params) {
        String json;
        HttpClient.ApiResponse playSignSound = ApiRequests.playSignSound(params[0]);
        if (playSignSound.success && playSignSound.statusCode == 200) {
            json = playSignSound.body;
        } else {
            json = null;
        }
        if (StringUtil.isEmptyValue(json)) {
            return null;
        }
        return gson.fromJson(json, RelateSignSoundBean.class);
    }
}
