/*
 * Fetches nobility settings and stores two values through PrefsStore: "return_page_no", and the
 * "config" object as JSON text under a key ending in the current user's id. The task returns true
 * only when the reply has errno 0 and a config object. The listener is held weakly and, if still
 * alive, receives "suc" with code 1.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.callback.ResultListener2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveSettingTask extends AsyncTask<String, Void, Boolean> {
    /**
     * A WeakReference keeps this task from holding the listener in memory. If the listener has
     * been collected, the result is dropped.
     */
    private WeakReference<ResultListener2> callbackRef;

    public SaveSettingTask(ResultListener2 callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Boolean doInBackground(String... strs) {
        HttpClient.ApiResponse response = ApiRequests.getNobilitySetting();
        // Four guards run before any JSON parsing. A failed request, a non-200 code, a null body
        // or a value StringUtil treats as empty all fall through to false.
        if (response.success && response.code == 200 && response.body != null && !StringUtil.isEmptyValue(response.body)) {
            try {
                JSONObject json = new JSONObject(response.body);
                // "return_page_no" is not checked with has(). If it is missing, getString throws
                // before either commit runs, the catch swallows it, and the task returns false
                // with nothing stored.
                if (json.has("errno") && json.getInt("errno") == 0 && json.has("config")) {
                    PrefsStore.commitString("return_page_no", json.getString("return_page_no"));
                    // ApplicationBase.userInfo must be set, because getUserid is called on it to
                    // build the per-user key.
                    PrefsStore.commitString("settingVisibleInfo" + ApplicationBase.userInfo.getUserid(), json.getJSONObject("config").toString());
                    // true is returned only after both values have been committed.
                    return true;
                }
            } catch (JSONException e) {
                // 响应格式错误时视为失败
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", result);
        // Defensive null check before dereferencing the weak reference.
        if (this.callbackRef != null) {
            ResultListener2 listener = this.callbackRef.get();
            if (listener != null) {
                listener.onSuccess3(1, map);
            }
        }
    }
}
