/*
 * Background task that loads one ranking page for a rank type, offset and limit fixed at
 * construction and parses it into a RankUserListBean. Its first page is cached under the same
 * "ranklist_" plus rank-type key that RankFamilyUserListTask writes. A first page from either task
 * therefore replaces the other's cached data for that type.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.TextUtil;
import com.obdario.control.init.PrefsStore;
import com.obdario.ranking.bean.RankUserListBean;

public class RankUserListTask extends BaseAsyncTask<String, Integer, RankUserListBean> {
    private String rankType;
    private String offset;
    private String limit;

    public RankUserListTask(String rankType, String offset, String limit, AsyncTaskCallback<RankUserListBean> callback) {
        super(callback);
        this.rankType = rankType;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected RankUserListBean runInBackground(String... params) {
        HttpClient.ApiResponse apiResponse = ApiRequests.getFriendRanklist(rankType, offset, limit);
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : null;
        if (TextUtil.isEmptyValue(responseString)) {
            return null;
        }
        try {
            RankUserListBean result = gson.fromJson(responseString, RankUserListBean.class);
            // Only offset "0" is cached, so later pages never replace the stored first page; a
            // non-numeric offset throws and the task returns null.
            if (Integer.parseInt(offset) == 0) {
                PrefsStore.commitString("ranklist_" + rankType, gson.toJson(result.data));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
