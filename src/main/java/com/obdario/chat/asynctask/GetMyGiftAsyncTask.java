/*
 * Fetches a gift list from the server and passes the parsed data to a weakly held ResultListener2.
 * The three execute parameters and the session key from the constructor all go into the request. A
 * successful 200 response with a non-empty body is parsed into MyGiftBean; anything else gives
 * null. For a non-null bean, onSuccess3 receives the caller's code and a map holding the bean's
 * data under "result" and its gift-wall flag under "show_giftwall".
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.MyGiftBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取我的礼物
 */
public class GetMyGiftAsyncTask extends AsyncTask<String, Integer, MyGiftBean> {
    private WeakReference<ResultListener2> callbackRef;
    private int callbackCode = 12;
    private GsonParser jsonParser = new GsonParser();
    private String sessionKey;

    public GetMyGiftAsyncTask(ResultListener2 callback, int callbackCode, String sessionKey) {
        callbackRef = new WeakReference<>(callback);
        this.callbackCode = callbackCode;
        this.sessionKey =sessionKey;
    }

    @Override
    protected MyGiftBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getMyGift(params[0], params[1], params[2], sessionKey);
        String result = (response.success && response.statusCode == 200) ? response.body : null;

        if (StringUtils2.isNotEmpty(result)) {
            return jsonParser.fromJson(result, MyGiftBean.class);
        }

        return null;
    }

    @Override
    protected void onPostExecute(MyGiftBean myGiftBean) {
        // A failed request sends nothing to the listener, so the caller gets no failure signal.
        if (myGiftBean == null) {
            return;
        }

        Map<String, Object> result = new HashMap<>();
        result.put("result", myGiftBean.getData());
        result.put("show_giftwall", myGiftBean.getShow_giftwall());
        if (callbackRef != null) {
            ResultListener2 callback = callbackRef.get();
            if (callback != null) {
                callback.onSuccess3(callbackCode, result);
            }
        }
    }
}
