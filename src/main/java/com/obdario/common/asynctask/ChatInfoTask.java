/*
 * Fetches a chat's call-button data in the background and hands the raw response string to a
 * weakly held ResultListener2 through onSuccess3. The call is tagged with the callback type chosen
 * at construction. The first two params given to execute become the first two request arguments,
 * and extraParam comes from the constructor. onPostExecute wraps the result under "resultStr" and
 * adds "type" only when an info type was given.
 */
package com.obdario.common.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ChatInfoTask extends AsyncTask<String, Integer, String> {

    /**
     * Weak so a pending task does not keep the listener alive; once the listener is collected the
     * result is dropped.
     */
    private WeakReference<ResultListener2> viewRef;
    /***
     * 线程调用接口类型
     */
    private int callbackType;
    /**
     * Stays "" unless the constructor taking infoType is used; a blank value selects the first
     * listener call in onPostExecute.
     */
    private String infoType = "";
    private String extraParam = "";

    public static final String CHAT_TYPE = "chat";
    public static final String INFO_TYPE = "info";

    public ChatInfoTask(ResultListener2 view, int type) {
        this.callbackType = type;
        this.viewRef = new WeakReference<>(view);
    }

    public ChatInfoTask(ResultListener2 view, String extraParam, int type) {
        this.callbackType = type;
        this.extraParam = extraParam;
        this.viewRef = new WeakReference<>(view);
    }

    /** The call-button request of a chat: the answer comes back as onSuccess3(16, ...). */
    public ChatInfoTask(String extraParam, ResultListener2 view) {
        this(view, extraParam, 16);
    }

    public ChatInfoTask(ResultListener2 view, int type, String infoType) {
        this.callbackType = type;
        this.viewRef = new WeakReference<>(view);
        this.infoType = infoType;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        // At least two params must be passed to execute, or this throws
        // ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse apiResponse = ApiRequests.getCallButton(params[0], params[1], extraParam);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }


        // Failures and empty bodies both come back as "", so the listener is still called, with an
        // empty "resultStr".
        if (StringUtils2.isEmptyValue(result)) {
            return "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("resultStr", result);
        if (viewRef != null) {
            ResultListener2 view = viewRef.get();
            if (view != null && StringUtils2.isBlank(infoType)) {
                view.onSuccess3(callbackType, params);
            }
        }
        if (viewRef != null) {
            ResultListener2 view = viewRef.get();
            if (view != null && !com.obdario.common.util.StringUtils2.isBlank(infoType)) {
                // When an info type is set, the listener is called once, with "type" in the map.
                params.put("type", infoType);
                view.onSuccess3(callbackType, params);
            }
        }
    }
}
