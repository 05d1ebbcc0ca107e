/*
 * Fetches the gift-sender list of one family in the background and parses it into a GiftUsersBean
 * for the callback; an unsuccessful call or empty body yields null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.entity.GiftUsersBean;

import org.json.JSONException;

/**
 * 获取送礼列表
 *
 */
public class GiftUsersTask extends BaseAsyncTask<String, Integer, GiftUsersBean> {

    private String familyId;

    public GiftUsersTask(AsyncTaskCallback<GiftUsersBean> callback, String familyId) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected GiftUsersBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getGiftUsers(familyId);
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.content;
        }
        // Parsing runs only when the reply was successful with code 200 and carried content.
        if (!StringUtils2.isNullOrEmpty(result)) {
            return JsonUtils.parse(result, GiftUsersBean.class);
        }
        return null;
    }
}
