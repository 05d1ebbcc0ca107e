/*
 * Asks the server whether the current user may join a given family, then parses the reply into a
 * CheckJoinFamilyBean. Replies with a non-zero errno are also passed to resultHandler before being
 * returned. No usable response gives null.
 */
package com.obdario.family.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.entity.CheckJoinFamilyBean;

/**
 * 用户查询入族信息
 */
public class CheckJoinFamilyTask extends BaseAsyncTask<String, Integer, CheckJoinFamilyBean> {
    /**
     * Set only by the constructor and sent as the checkJoinFamily argument. The varargs passed to
     * execute are ignored.
     */
    private String familyId;

    public CheckJoinFamilyTask(AsyncTaskCallback<CheckJoinFamilyBean> callback, String familyId) {
        super(callback);
        this.familyId=familyId;

    }

    @Override
    protected CheckJoinFamilyBean doInBackground(String... param) {
        HttpClient.ApiResponse httpResult = ApiRequests.checkJoinFamily(familyId);
        String result = "";
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            CheckJoinFamilyBean familyJoinBean = jsonParser.parse(result, CheckJoinFamilyBean.class);
            // Only error replies go to resultHandler. The bean is returned in either case, so the
            // callback also receives errors.
            if (familyJoinBean.getErrno() != 0) {
                resultHandler.handle(familyJoinBean);
            }
            return familyJoinBean;
        } else {
            return null;
        }
    }
}
