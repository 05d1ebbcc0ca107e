/*
 * Requests invite-to-join-family data using two positional arguments plus the invite code from the
 * constructor, parses it into an InviteFamilyCardBean, saves any parsed bean through
 * FamilyCacheUtils and returns it to the callback.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.common.util.StringUtils2;

public class InviteFamilyCardTask extends BaseAsyncTask<String, Integer, InviteFamilyCardBean> {

    private String inviteCode;


    public InviteFamilyCardTask(AsyncTaskCallback<InviteFamilyCardBean> callback, String inviteCode) {
        super(callback);
        this.inviteCode = inviteCode;
    }

    @Override
    protected InviteFamilyCardBean doInBackground(String... param) {

        // execute must pass at least two strings.
        HttpClient.ApiResponse inviteJoinFamily = ApiRequests.requestInviteJoinFamily(param[0], param[1], inviteCode);
        String result = null;
        if (inviteJoinFamily.success && inviteJoinFamily.code == 200) {
            result = inviteJoinFamily.content;
        }
        if (StringUtils2.isEmptyValue(result)) {
            return null;
        }

        InviteFamilyCardBean bean = JsonUtils.parse(result, InviteFamilyCardBean.class);
        // Only a non-null parse result is cached; a failed call or empty body returns null before
        // reaching the cache.
        if (bean != null) {
            FamilyCacheUtils.save(bean);
        }
        return bean;
    }
}
