/*
 * Sends a follow-family request for the family and user given at construction and parses the reply
 * into a FamilyFollowBean, which the base class passes to the callback; a failed call or empty
 * body gives null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.entity.FamilyFollowBean;

import org.json.JSONException;

/**
 * 关注家族
 */
public class FamilyFollowTask extends BaseAsyncTask<String, Integer, FamilyFollowBean> {

    private String familyId;

    private String userId;

    public FamilyFollowTask(AsyncTaskCallback<FamilyFollowBean> callback, String familyId, String userId) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
    }

    @Override
    protected FamilyFollowBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse familyFollowResponse = ApiRequests.followFamily(familyId, userId);
        String familyFollowResult = "";
        // A reply that is not both successful and code 200 leaves the empty default, so parsing is
        // skipped.
        if (familyFollowResponse.success && familyFollowResponse.code == 200) {
            familyFollowResult = familyFollowResponse.content;
        }
        if (!StringUtils2.isNullOrEmpty(familyFollowResult)) {
            return JsonUtils.parse(familyFollowResult, FamilyFollowBean.class);
        }
        return null;
    }
}
