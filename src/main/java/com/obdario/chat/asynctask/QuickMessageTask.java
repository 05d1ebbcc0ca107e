/*
 * Loads the quick message configuration for a key in the background, caches parts of it in
 * preferences and returns the parsed QuickMessageResult. A failed or non-200 response, or a blank
 * body, gives null without touching the cache.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;

import org.json.JSONException;

/**
 * 获取快捷消息配置
 */
public class QuickMessageTask extends BaseAsyncTask<String, String, QuickMessageResult> {

    private String quickKey;

    public QuickMessageTask(AsyncTaskCallback<QuickMessageResult> callback, String quickKey) {
        super(callback);
        this.quickKey = quickKey;
    }

    @Override
    protected QuickMessageResult runInBackground(String... strings) throws JSONException {
        // Only the key varies here; the first three request arguments are always empty strings.
        HttpClient.ApiResponse response = ApiRequests.getQuickMessage("", "", "", quickKey);
        if (response.success && response.code == 200) {
            if (StringUtils2.isBlankOrNull(response.body)) {
                return null;
            } else {
                String body = response.body;
                QuickMessageResult result = GsonUtils.fromJson(body, QuickMessageResult.class);
                // The data list is cached only when it is non-empty, so an empty reply keeps the
                // list cached earlier; the key is the user id from ApplicationBase followed by a
                // fixed suffix.
                if (null != result && EmptyUtils.isNotEmpty(result.getData())) {
                    PreferenceStore.getInstance().putStringAsync(ApplicationBase.getUserInfo().getUserid() + "common_KEY_QUICK_MESSAGE", GsonUtils.toJson(result.getData()));
                }
                if (null != result) {
                    // The emoji flag is stored whenever a result was parsed, with null stored as
                    // an empty string, under a key built from the UserSession user id.
                    PreferenceStore.getInstance().putStringAsync(UserSession.getInstance().getUserId() + "common_KEY_SHOW_ADD_EMJIO", StringUtil.nullToEmpty(result.getShow_add_emoji()));
                }
                return result;
            }
        }
        return null;
    }
}
