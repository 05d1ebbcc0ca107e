/*
 * Background task that loads one page of a ranking list for a rank type, offset and limit given at
 * construction and parses it into a RankFamilyUserListBean. When the page starts at offset 0, it
 * also caches the page's data as JSON in PrefsStore under "ranklist_" plus the rank type.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.TextUtil;
import com.obdario.control.init.PrefsStore;
import com.obdario.ranking.bean.RankFamilyUserListBean;

/**
 * 亲友榜
 */

public class RankFamilyUserListTask extends BaseAsyncTask<String, Integer, RankFamilyUserListBean> {

    private String rankType;
    private String offset;
    private String limit;

    public RankFamilyUserListTask(String rankType, String offset, String limit, AsyncTaskCallback<RankFamilyUserListBean> callback) {
        super(callback);
        this.rankType = rankType;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected RankFamilyUserListBean runInBackground(String... params) {

        HttpClient.ApiResponse apiResponse = ApiRequests.getFriendRanklist(rankType, offset, limit);
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : null;

        if (TextUtil.isEmptyValue(responseString)) {
            return null;
        }

        try {
            RankFamilyUserListBean result = gson.fromJson(responseString, RankFamilyUserListBean.class);
            // offset must parse as an integer: "0" writes the cache, "20" skips it, and "abc"
            // throws NumberFormatException, which the catch turns into null.
            if (Integer.parseInt(offset) == 0) {
                PrefsStore.commitString("ranklist_" + rankType, gson.toJson(result.data));
            }
            return result;
        } catch (Exception e) {
            return null;
        }

    }
}
