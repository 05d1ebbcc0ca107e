/*
 * Sends a praise for the sound sign identified by the first execute argument, parses a successful
 * reply with code 200 into SignSoundPraiseBean, and returns null for any other response.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;

public class PraisesoundsignAsyncTaskNew extends CallbackAsyncTask2<String, Integer, PraisesoundsignAsyncTaskNew.SignSoundPraiseBean> {

    public PraisesoundsignAsyncTaskNew(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SignSoundPraiseBean doInBackground(String... param) {

        String result = "";

        // Only param[0] is read; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        ApiResponse response = ApiRequests.praiseSoundSign(param[0]);
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if(StringUtils2.isEmptyValue(result)) {
            return null;
        }else{
            return gson.fromJson(result,SignSoundPraiseBean.class);
        }
    }

    /**
     * Declares no fields of its own, so only what BaseBean defines is read from the reply.
     */
    public static class SignSoundPraiseBean extends  BaseBean implements Serializable{

    }
}
