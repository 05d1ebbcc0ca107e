/*
 * Fetches the official customer-service chat settings in the background and returns them parsed
 * into a ServiceChatSettingResult. It extends TagPopupAsyncTask rather than BaseAsyncTask. Only a
 * successful response with code 200 and a non-empty body is parsed, and every other case returns
 * null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

/**
 * 获取客服聊天设置
 */
public class ServiceChatSettingTask extends TagPopupAsyncTask<Void, Integer, ServiceChatSettingResult> {

    public ServiceChatSettingTask(AsyncTaskCallback<ServiceChatSettingResult> callback) {
        super(callback);
    }

    @Override
    protected ServiceChatSettingResult runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getOfficialServiceConfig();
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtil.isNotEmpty(result)) {
            GsonParser parser = new GsonParser();
            return parser.fromJson(result, ServiceChatSettingResult.class);
        }

        return null;
    }
}
