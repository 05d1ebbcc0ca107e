/*
 * Fetches one page of TV wall entries, filtered by search type, search key and channel. It parses
 * the reply into a TVWallBean that is returned through TagPopupAsyncTask to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.android.sdk.util.TextUtil;
import com.obdario.view.model.bean.TVWallBean;

import org.json.JSONException;

/**
 * 获取TV墙数据
 */
public class TVWallTask extends TagPopupAsyncTask<Void, Integer, TVWallBean> {

    /**
     * All paging and filter values are kept as strings and passed to getTvList unchanged, so
     * formatting pageNo and pageSize is up to the caller.
     */
    private String searchType;
    private String searchKey;
    private String pageNo;
    private String pageSize;
    private String channelId;

    public TVWallTask(AsyncTaskCallback<TVWallBean> listener, String searchType, String searchKey,
                      String pageNo, String pageSize, String channelId) {
        super(listener);
        this.searchType = searchType;
        this.searchKey = searchKey;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.channelId = channelId;
    }

    @Override
    protected TVWallBean doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getTvList(searchType, searchKey, pageNo, pageSize, channelId);
        // A failed call or non-200 status yields null. TextUtil.isBlank then ends the task with
        // null, as it would for a blank body.
        String result = response.success && response.code == 200 ? response.body : null;
        if (TextUtil.isBlank(result)) return null;
        return parser.fromJson(result, TVWallBean.class);
    }
}
