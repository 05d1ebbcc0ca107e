/*
 * Fetches the gift list for a user and caches it in PrefsStore: the window_type value, one entry
 * for each key in the response's type array, and the type array itself. When the stored type array
 * was absent or differs from the new one, the last chosen gift tab is cleared. In that case a
 * GIFT_LIST_REFRESH local broadcast is also posted through the current activity's UI thread. The
 * raw body is returned when a non-null body arrives with status 200, and an empty string
 * otherwise.
 */
package com.obdario.chat.asynctask;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftShopTask extends BaseAsyncTask<Void, Integer, String> {

    private static final String TAG = "GiftShopAsyncTask";
    private String userId           = "";

    public GiftShopTask(AsyncTaskCallback<String> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpClient.ApiResponse response = ApiRequests.getGiftList(userId);
        // Logs the body before the success check, so failed responses are logged too.
        AppLogs.logWarningWithTag(TAG, response.body);
        if (response.success && response.code == 200) {
            String result = response.body;
            if (result != null) {
                try {
                    JSONObject json = null;
                    // A parse failure only logs and leaves json null, which the check below turns
                    // into an empty-string result.
                    try {
                        json = new JSONObject(result);
                    } catch (JSONException e) {
                        AppLogs.logWarningWithTag(TAG, "gift list json parse failed.");
                    }
                    // optInt yields -1 when errno is missing, so a body without errno fails the
                    // same way as a nonzero one.
                    if (json == null || json.optInt("errno", -1) != 0) {
                        return "";
                    }

                    JSONArray type = json.optJSONArray("type");
                    if (type == null) {
                        return "";
                    }
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        return "";
                    }

                    PrefsStore.commitString("window_type", json.optString("window_type"));

                    // Each type entry's key names a field in data; for example, key "hot" stores
                    // data's "hot" value under "giftlist_hot". Entries that are not objects, or
                    // that have an empty key, are skipped.
                    for (int i = 0; i < type.length(); i++) {
                        final JSONObject typeJson = type.optJSONObject(i);
                        if (typeJson != null) {
                            String key = typeJson.optString("key");
                            if (!"".equals(key)) {
                                String value = data.optString(key);
                                AppLogs.logWarningWithTag(TAG, "key: " + key
                                        + "---value: " + value);
                                PrefsStore.commitString("giftlist_" + key, value);
                            }
                        }
                    }

                    // 更新type的值 若值有改变  清除"上次选中的礼物tab" 的数据
                    boolean r = false;
                    // r ends true only when a type array was stored before and equals the new one;
                    // false means a first load or a change, and that triggers the refresh below.
                    if (PrefsStore.getString("giftlist_type_array", null) != null) {
                        r = true;
                    }
                    // The comparison is on the JSON text, so any change in the order or content of
                    // the entries counts as a change.
                    if (!PrefsStore.getString("giftlist_type_array", "").equals(type.toString())) {
                        PrefsStore.commitString("last_chosen_giftlist_type", "");
                        r = false;
                    }
                    // Saved after the comparison, so the next run compares against this response.
                    PrefsStore.commitString("giftlist_type_array", type.toString());

                    // type 列表原来为空或有改变时，通知礼物列表刷新
                    if (!r && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) {
                        ActivityLifecycleManager.getInstance().getCurrentActivityRef().get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(ApplicationBase.instance)
                                        .sendBroadcast(new Intent(BroadcastActions.GIFT_LIST_REFRESH));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after a completed caching pass or one stopped by an exception, so the
                // body can be returned even if only part of it was cached; the early exits above
                // return "" instead.
                return response.body;
            }
        }
        return "";
    }
}
